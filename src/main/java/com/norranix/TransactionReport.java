/*
 * Lists the transactions held in TransactionReportTask.transactionList through a
 * TransactionReportAdapter. The screen loads nothing itself, so it shows whatever that list holds
 * when it is created. Back returns to TransactionReportInput, and the menu and pause handling
 * match the other base-activity screens.
 */
package com.norranix;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.task.TransactionReportTask;
import com.crashlytics.android.Crashlytics;
import com.norvalia.adapters.TransactionReportAdapter;
import com.norranix.handler.CrashHandler;

public class TransactionReport extends BaseActivity {

    ListView listTrnReport;
    TransactionReportAdapter trnrptadapter;

    @Override
    public void onBackPressed() {

        if ( drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            // CLEAR_TOP returns to the existing input screen and drops the screens above it, so
            // Back leads back to the report criteria.
            Intent intent = new Intent(TransactionReport.this, TransactionReportInput.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.transactionreport );

        // The crash handler is installed only when it is not already the default.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    TransactionReport.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.trnreport)+"</font>"));

        listTrnReport =(ListView)findViewById(R.id.listTrnReport);

        // The adapter is bound to the task's static list directly, so its rows are whatever that
        // list holds at this point.
        trnrptadapter = new TransactionReportAdapter(TransactionReport.this, R.layout.trnreport_custom_row, TransactionReportTask.transactionList);

        listTrnReport.setAdapter(trnrptadapter);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            // loginCount at or above lastIndex selects menu_rt; otherwise only the sign-out menu
            // is shown.
            if (GlobalState.loginCount >= GlobalState.lastIndex) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only sign-out and recharge status are handled, and true is returned for every item.
        switch (item.getItemId()) {

            case R.id.action_signout:
                signOut(TransactionReport.this);

                break;

            case R.id.action_recharge_status:
                showRechargeStatus(TransactionReport.this);

                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any progress dialog still open is closed when the screen pauses.
        BasePage.closeProgressDialog();
    }
}
