/*
 * Displays scan-and-pay report rows in a vertical RecyclerView, reading them from the static
 * scanQRPayList held by ScanQRPayReportInput, so that screen must fill the list before this one
 * starts. Back returns to ScanQRPayReportInput with FLAG_ACTIVITY_CLEAR_TOP and a slide-from-left
 * transition, and onPause closes BasePage's progress dialog.
 */
package com.norranix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BasePage;
import com.norranix.adapter.ScanQRPayAdapter;

public class ScanQRPayReport extends BaseActivity {
    RecyclerView recyclerView;

    @Override
    public void onBackPressed() {
        // Back always goes to the input screen, not to whatever is below in the task, and finishes
        // this screen.
        Intent nextIntent = new Intent(this , ScanQRPayReportInput.class);
        nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(nextIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.scanqrpayreport);
        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.scanpayreport) + "</font>"));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setVisibility(View.VISIBLE);


        // No data is fetched here; the adapter is given the list stored by the input screen as it
        // stands.
        ScanQRPayAdapter adapter = new ScanQRPayAdapter(ScanQRPayReportInput.scanQRPayList, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        BasePage.closeProgressDialog();
    }
}
