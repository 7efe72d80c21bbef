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

/**
 * Lists credit-card report rows already stored in AppSession. Back always opens
 * NP_IPCreditcardReport.
 */
public final class NPCreditReportList extends MainActivity
{

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, NP_IPCreditcardReport.class);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_ipcreditrptlist_layout);
        int i = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable localObject = new ColorDrawable(i);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(localObject);
        RecyclerView localRecyclerView1 = (RecyclerView)findViewById(R.id.list_creditReport);
        // The list comes from AppSession as it is. This screen does no fetching or filtering.
        ArrayList<CreditCardReportItem> localObject1 = AppSession.getNpcreditcardlist();
        RecyclerView.Adapter localAdapter = new CreditReportAdapter( this, localObject1);
        RecyclerView localRecyclerView2 = localRecyclerView1;
        localRecyclerView2.setLayoutManager(new LinearLayoutManager(this));
        localRecyclerView2.setItemAnimator(new DefaultItemAnimator());
        localRecyclerView2.setAdapter(localAdapter);
    }

}
