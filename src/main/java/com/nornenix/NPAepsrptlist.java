/*
 * Shows the AEPS transaction report kept in AppSession as a vertical RecyclerView list, choosing
 * the adapter's mode from the intent. Back returns to the AEPS report screen.
 */
package com.nornenix;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.adapter.AepsReportAdapter;
import com.nornenix.data.AepsReportItem;
import com.nornenix.data.AppSession;

import java.util.ArrayList;

public final class NPAepsrptlist extends MainActivity {

    @Override
    public void onBackPressed()
    {
        // After the default back handling, opens NPAEPSReport with a slide-in-from-left
        // transition.
        super.onBackPressed();
        Intent intent = new Intent(this, NPAEPSReport.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npwalletrptlist);
        int themeColor = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable colorDrawable = new ColorDrawable(themeColor);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView recyclerView = findViewById(R.id.list_walletReport);
        ArrayList<AepsReportItem> reportList;
        AepsReportAdapter reportAdapter;
        // A page_type extra of exactly "matm" gives the adapter "matm"; any other value, or no
        // extra at all, gives "aeps". Both branches show the same session list.
        if ("matm".equals(getIntent().getStringExtra("page_type")))
        {
            reportList = AppSession.getaepsrnrpt();
            reportAdapter = new AepsReportAdapter(reportList, this, "matm");
        }
        else {
            reportList = AppSession.getaepsrnrpt();
            reportAdapter = new AepsReportAdapter(reportList, this, "aeps");
        }
        // The linear manager stacks rows vertically, and the default animator animates item
        // changes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(reportAdapter);
    }

}
