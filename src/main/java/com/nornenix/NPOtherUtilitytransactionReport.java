package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

/**
 * The utility transaction report, titled by the "pagenm" it is given, opening the list of bills
 * paid. Back goes to NPHomePage.
 */
public class NPOtherUtilitytransactionReport extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().hasExtra("pagenm")) {
            setTitle(getIntent().getStringExtra("pagenm"));
        }
        showScreens(this, R.array.np_utility_reports,
                new Intent(this, NPOtherSerreport.class).putExtra("page_type", "utility"));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, NPHomePage.class));
        finish();
    }
}
