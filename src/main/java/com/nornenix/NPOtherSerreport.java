package com.nornenix;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.data.AppSession;
import com.nornenix.data.UtilityReportItem;

import java.util.ArrayList;

/**
 * Lists utility transaction rows already stored in AppSession. Back returns to the utility
 * transaction report.
 */
public final class NPOtherSerreport extends MainActivity
{

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, NPOtherUtilitytransactionReport.class);
        Resources resources = getResources();
        // The report screen receives its title through the "pagenm" extra.
        intent.putExtra("pagenm", resources.getString(R.string.npotherutilityreport));
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {

        super.onCreate(paramBundle);
        setContentView(R.layout.activity_npserreport);
        int i = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable localObject = new ColorDrawable(i);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(localObject);
        RecyclerView localRecyclerView1 = (RecyclerView)findViewById(R.id.list_serReport);
        String page_type = "page_type";
        // Only the presence of page_type matters, not its value. Without it the RecyclerView gets
        // no adapter and stays empty.
        if (getIntent().hasExtra(page_type))
        {
            RecyclerView localRecyclerView2 = (RecyclerView)findViewById(R.id.list_serReport);
            ArrayList<UtilityReportItem> localCollection1 = AppSession.getutilitytrnrpt();
            RecyclerView.Adapter localObject2 = new UtilityReportAdapter(localCollection1,  this);
            RecyclerView localObject1 = localRecyclerView2;
            localObject1.setLayoutManager(new LinearLayoutManager(this));
            localObject1.setItemAnimator(new DefaultItemAnimator());
            localObject1.setAdapter(localObject2);
        }
    }

}
