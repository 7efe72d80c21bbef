package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

import com.nornenix.data.AppSession;
import com.nornenix.data.UtilityReportItem;

/**
 * The utility transaction report, titled by the "pagenm" it is given: the bills paid, fetched into
 * the session and then listed. Back goes to NPHomePage.
 */
public class NPOtherUtilitytransactionReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("pagenm")) {
            setTitle(getIntent().getStringExtra("pagenm"));
        }
        showChoices(this, R.array.np_utility_reports, (parent, view, position, id) -> showReport(
                "<REQTYPE>NPWAUTLRPT</REQTYPE>", "NPWA_UtilityReport", AppSession.getutilitytrnrpt(),
                row -> new UtilityReportItem(row.optString("SERNAME"), row.optString("CUSTNO"), row.optString("AMT"),
                        row.optString("STATUS"), row.optString("TRNDATE")),
                new Intent(this, NPOtherSerreport.class).putExtra("page_type", "utility")));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
