/*
 * Lists the credit card report held in AppSession in a vertical RecyclerView, and on back returns
 * to the credit card report screen.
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

import com.nornenix.adapter.CreditReportAdapter;
import com.nornenix.data.AppSession;
import com.nornenix.data.CreditCardReportItem;

import java.util.ArrayList;

public final class NPCreditReportList extends MainActivity
{

    @Override
    public void onBackPressed()
    {
        // The default back handling runs first, then NP_IPCreditcardReport opens with a
        // slide-in-from-left transition.
        super.onBackPressed();
        Intent intent = new Intent(this, NP_IPCreditcardReport.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcreditrptlist_layout);
        int themeColor = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable colorDrawable = new ColorDrawable(themeColor);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView recyclerView = findViewById(R.id.list_creditReport);
        // The rows come from the list already kept in the session; this screen only displays them
        // and builds nothing new from the network.
        ArrayList<CreditCardReportItem> reportList = AppSession.getNpcreditcardlist();
        RecyclerView.Adapter reportAdapter = new CreditReportAdapter( this, reportList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(reportAdapter);
    }

}
