/*
 * Shows the utility transaction report held in AppSession in a vertical RecyclerView. On back it
 * reopens the utility transaction report screen, passing the npotherutilityreport string as its
 * pagenm extra, with a slide-in-from-left transition.
 */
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

public final class NPOtherSerreport extends MainActivity
{

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        Intent intent = new Intent(this, NPOtherUtilitytransactionReport.class);
        Resources resources = getResources();
        intent.putExtra("pagenm", resources.getString(R.string.npotherutilityreport));
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left,  R.anim.push_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_npserreport);
        int themeColor = Color.parseColor(AppSession.getThemeColor());
        ColorDrawable colorDrawable = new ColorDrawable(themeColor);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(colorDrawable);
        RecyclerView recyclerView = findViewById(R.id.list_serReport);
        String page_type = "page_type";
        // Only the presence of page_type matters, not its value; without the extra the list gets
        // no adapter or layout manager and stays empty.
        if (getIntent().hasExtra(page_type))
        {
            ArrayList<UtilityReportItem> reportList = AppSession.getutilitytrnrpt();
            RecyclerView.Adapter reportAdapter = new UtilityReportAdapter(reportList,  this);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(reportAdapter);
        }
    }

}
