package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

/**
 * The AEPS report: its AEPS and mATM transactions, each opening their list. Back goes to NPHomePage.
 */
public class NPAEPSReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showScreens(this, R.array.np_aeps_reports, new Intent(this, NPAepsrptlist.class).putExtra("page_type", "aeps"),
                new Intent(this, NPAepsrptlist.class).putExtra("page_type", "matm"));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
