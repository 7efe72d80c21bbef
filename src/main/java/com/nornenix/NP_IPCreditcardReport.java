package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

/**
 * The credit-card bill report, opening the list of bills paid. Back goes to NPHomePage.
 */
public class NP_IPCreditcardReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreens(this, R.array.np_card_reports, new Intent(this, NPCreditReportList.class));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
