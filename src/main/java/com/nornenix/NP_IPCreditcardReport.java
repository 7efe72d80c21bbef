/*
 * Lists the credit-card report titles and, on a tap, sends the NPWAIPCCRPT request, whose rows
 * showReport reads into the session's card list before opening NPCreditReportList in this page's
 * place.
 */
package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

import com.nornenix.data.AppSession;
import com.nornenix.data.CreditCardReportItem;

/**
 * The credit-card bill report: the bills paid, fetched into the session and then listed. Back goes
 * to NPHomePage.
 */
public class NP_IPCreditcardReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The position is ignored, so every title fetches the same report; CUSTNO fills the item's
        // card number and CCNM its holder name, by the constructor's order.
        showChoices(this, R.array.np_card_reports, (parent, view, position, id) -> showReport(
                "<REQTYPE>NPWAIPCCRPT</REQTYPE>", "NPWA_IPCCReport", AppSession.getNpcreditcardlist(),
                row -> new CreditCardReportItem(row.optString("CUSTNO"), row.optString("CCNM"), row.optString("AMT"),
                        row.optString("STATUS"), row.optString("TRNDATE")),
                new Intent(this, NPCreditReportList.class)));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
