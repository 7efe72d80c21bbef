/*
 * Lists the AEPS report kinds and, on a tap, fetches that kind's rows into the session's AEPS list
 * through showReport, which then opens NPAepsrptlist in this page's place; back opens NPHomePage
 * instead.
 */
package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

import com.nornenix.data.AepsReportItem;
import com.nornenix.data.AppSession;

/**
 * The AEPS report: its AEPS and mATM transactions, each fetched into the session and then listed.
 * Back goes to NPHomePage.
 */
public class NPAEPSReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showChoices(this, R.array.np_aeps_reports, (parent, view, position, id) -> {
            // Row 0 means "aeps" and every other row "matm"; the same word goes into RPTTYPE and
            // into the list screen's page_type, so the list titles its rows to match the request.
            String type = position == 0 ? "aeps" : "matm";
            showReport("<REQTYPE>NPWAAEPSRPT</REQTYPE><RPTTYPE>" + type + "</RPTTYPE>", "NPWA_AEPSReport",
                    AppSession.getaepsrnrpt(), row -> new AepsReportItem(row.optString("TRNNO"), row.optString("CUSTNO"),
                            row.optString("AMT"), row.optString("STATUS"), row.optString("TRNDATE")),
                    new Intent(this, NPAepsrptlist.class).putExtra("page_type", type));
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
