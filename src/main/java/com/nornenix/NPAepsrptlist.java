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

/**
 * Lists AEPS or mATM report rows already stored in AppSession. Back always opens NPAEPSReport.
 */
public final class NPAepsrptlist extends MainActivity {

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, NPAEPSReport.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_npwalletrptlist);
        int i = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable localObject = new ColorDrawable(i);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(localObject);
        RecyclerView localRecyclerView1 = (RecyclerView)findViewById(R.id.list_walletReport);
        ArrayList<AepsReportItem> localCollection;
        AepsReportAdapter reportAdapter;
        // Both branches read the same AppSession list. Only the mode passed to the adapter
        // differs. A missing or different page_type falls back to "aeps".
        if ("matm".equals(getIntent().getStringExtra("page_type")))
        {
            localCollection = AppSession.getaepsrnrpt();
            reportAdapter = new AepsReportAdapter(localCollection, this, "matm");
        }
        else {
            localCollection = AppSession.getaepsrnrpt();
            reportAdapter = new AepsReportAdapter(localCollection, this, "aeps");
        }
        RecyclerView.Adapter localAdapter = reportAdapter;
        RecyclerView localRecyclerView2 = localRecyclerView1;
        localRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        localRecyclerView2.setItemAnimator(new DefaultItemAnimator());
        localRecyclerView2.setAdapter(localAdapter);
    }

}
