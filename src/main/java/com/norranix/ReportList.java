/*
 * Shows a list of report entries and sends each tapped entry to its report screen, dialog or
 * network request. onCreate reads the login count and last index from AppSession into GlobalState,
 * picks one of three entry arrays by comparing them, and binds that array to the list through
 * ListItemAdapter. onCreateOptionsMenu repeats the same comparison to pick the action-bar menu.
 * Taps are routed by the title text of the tapped row, so an entry's label string resource is also
 * its routing key. Two entries call the server first and move on only when AppSession's status
 * code is "0" after the response.
 */
package com.norranix;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.tasks.LastRechargeTask;
import com.norvalia.task.MemberOutstandingTask;
import com.norvalia.model.TransactionItem;
import com.norvalia.data.MemberInfo;
import com.norvalia.data.AppSession;
import com.norvalia.callbacks.TransactionListCallback;
import com.norvalia.callback.OutstandingCallback;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommerceModule;
import com.norranix.RZPG.RazorpayDialog;
import com.norranix.adapter.ListItemAdapter;
import com.norranix.handler.CrashHandler;
import com.norranix.callback.RetryCallback;
import com.norranix.model.ListItem;

import java.util.ArrayList;

/**
 * Implements RetryCallback only through onDataReset, which does nothing here.
 */
public class ReportList extends BaseActivity implements RetryCallback
{
    ListView reportListView;
	/**
	 * Entries bound to reportListView; assigned only in onCreate, from one of three arrays.
	 */
	ListItem[] reportItems;
    /**
     * Filled by getMemberList when the member list entry is tapped; only whether it is empty
     * decides if MemberList opens.
     */
    ArrayList<MemberInfo> memberList;
    /**
     * Shared by every navigation branch and both server callbacks; each branch assigns it just
     * before startActivity, so it holds the most recently launched intent.
     */
    Intent nextIntent;

    @Override
    public void onBackPressed() {
        // A drawer open on the start edge is closed first, so back leaves the screen only when no
        // drawer is showing; the null check covers a layout without a drawer.
        if(drawerLayout !=null && drawerLayout.isDrawerOpen(GravityCompat.START))
        {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            // Otherwise the screen closes and HomePage starts with FLAG_ACTIVITY_CLEAR_TOP, so an
            // existing HomePage in the task is brought forward with the activities above it
            // cleared, instead of a second copy being stacked.
            finish();
            Intent intent = new Intent(this, HomePage.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

  /** Set View to reportlist.xml, Associates the  reportListView  with layout by id, 
	Set reportItems according to user assign services. 
    */
  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reportlist);

        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) { // Install the crash handler
            // as the default uncaught exception handler unless it is already set.
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }

        ActionBar actionBar = getSupportActionBar();
        ColorDrawable colorDrawable
                = new ColorDrawable(getResources().getColor(R.color.statusBarColor));
        actionBar.setBackgroundDrawable(colorDrawable);
        // The title is wrapped in an HTML font tag so that Html.fromHtml renders it white on the
        // status-bar-coloured action bar.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.txt_reports) + "</font>"));

        reportListView = (ListView) findViewById(R.id.list_report);
        memberList = new ArrayList<MemberInfo>();
        String label_myledger = getResources().getString(R.string.lbl_myledger);
        String label_memberledger = getResources().getString(R.string.lbl_memberledger);
         String label_mtopupreceive = getResources().getString(R.string.topuprcv);
         String label_topuprpt = getResources().getString(R.string.topuplist);
         String label_memberlist = getResources().getString(R.string.lbl_memberlst);
        String label_trnreport = getResources().getString(R.string.trnreport);

        String lbl_ministmt=getResources().getString(R.string.ministatement);
        String lbl_moutstanding=getResources().getString(R.string.moutstanding);
        String lbl_discount_matrix=getResources().getString(R.string.discount_matrix);
        String lbl_offlineservice = getResources().getString(R.string.offlineservices);
         String lbl_ecomrpt = getResources().getString(R.string.prod_ord_status);
        String lbl_memberdiscledger = getResources().getString(R.string.lbl_memberdiscledger);
        String label_aepsreport = getResources().getString(R.string.aeps_report);
        String label_aepssettlement = getResources().getString(R.string.aeps_settlement);
        getResources().getString(R.string.aeps_settlement_account);
        String label_scanqrreport = getResources().getString(R.string.scanpayreport);
        String label_razorreport = getResources().getString(R.string.razorpayreport);

        try {
                // Both session values must be non-empty before parsing; if either is empty,
                // GlobalState keeps the counts it already held. If the first parse succeeds and
                // the second throws, loginCount is updated while lastIndex keeps its old value.
                if (!(AppSession.getLoginCount().equalsIgnoreCase("") || AppSession.getLastIndex().equalsIgnoreCase("")))
                {
                    GlobalState.loginCount = Integer.parseInt(AppSession.getLoginCount());
                    GlobalState.lastIndex = Integer.parseInt(AppSession.getLastIndex());
                }
            }
        catch (NumberFormatException ex)
        {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        // Example: loginCount 5 with lastIndex 5 (or 6 with 5) takes this branch and shows eleven
        // entries, including transaction report, mini statement, offline services, order status,
        // AEPS report and scan-and-pay report.
        if (GlobalState.loginCount >= GlobalState.lastIndex){
        reportItems = new ListItem[]{
                new ListItem(R.drawable.trnreport,label_trnreport),
                new ListItem(R.drawable.ministatement,lbl_ministmt),
                new ListItem(R.drawable.mlist, label_mtopupreceive),
                new ListItem(R.drawable.myledger, label_myledger),
                new ListItem(R.drawable.offlineservices,lbl_offlineservice),
                    new ListItem(R.drawable.ecommerce_report, lbl_ecomrpt),
                    new ListItem(R.drawable.discount, lbl_discount_matrix),
                new ListItem(R.drawable.myledger, lbl_memberdiscledger),
                new ListItem(R.drawable.aeps,label_aepsreport),
                new ListItem(R.drawable.reports,label_scanqrreport),
                 new ListItem(R.drawable.report, label_razorreport)

        };
        }
        else if(GlobalState.loginCount == GlobalState.lastIndex - 1)
        {
            // Reached when loginCount is exactly one below lastIndex, e.g. 4 against 5. These ten
            // entries drop the transaction, statement, offline, order, AEPS report and scan
            // entries and add member ledger, member list, outstanding, topup list and AEPS
            // settlement.
            reportItems = new ListItem[]{
                    new ListItem(R.drawable.myledger, label_myledger),
                    new ListItem(R.drawable.onlinewallet, label_mtopupreceive),
                    new ListItem(R.drawable.myledger, label_memberledger),
                    new ListItem(R.drawable.mlist, label_memberlist),
                    new ListItem(R.drawable.moutstanding, lbl_moutstanding),
                    new ListItem(R.drawable.onlinewallet, label_topuprpt),
                    new ListItem(R.drawable.discount, lbl_discount_matrix),
                    new ListItem(R.drawable.myledger, lbl_memberdiscledger),
                new ListItem(R.drawable.aepsreport,label_aepssettlement),
                new ListItem(R.drawable.report, label_razorreport)
            };
        }
        else{
            // Any lower loginCount, e.g. 2 against 5, lands here with the same ten entries as the
            // branch above.
            reportItems = new ListItem[]{
                    new ListItem(R.drawable.myledger, label_myledger),
                    new ListItem(R.drawable.onlinewallet, label_mtopupreceive),
                    new ListItem(R.drawable.myledger, label_memberledger),
                    new ListItem(R.drawable.mlist, label_memberlist),
                    new ListItem(R.drawable.moutstanding, lbl_moutstanding),
                    new ListItem(R.drawable.onlinewallet, label_topuprpt),
                    new ListItem(R.drawable.discount, lbl_discount_matrix),
                    new ListItem(R.drawable.myledger, lbl_memberdiscledger),
                    new ListItem(R.drawable.aepsreport,label_aepssettlement),
                    new ListItem(R.drawable.report, label_razorreport)
            };
           }

        // Each entry is drawn with listview_item_row; the click handler relies on that row being a
        // LinearLayout that holds a TextView with id txtTitle.
        ListItemAdapter adapter = new ListItemAdapter(this, R.layout.listview_item_row, reportItems);
        reportListView.setAdapter(adapter);
    
   // The tapped row is matched by its visible title text rather than by its position, so one
   // handler serves all three entry arrays.
   reportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
   public void onItemClick(AdapterView<?> parent, final View view,
                 int position, long id) {

       LinearLayout layout = (LinearLayout) view;
       TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
       String itemValue = txtTitle.getText().toString();
       // Each check is a separate if, so a title equal to more than one of the compared resource
       // strings would run every matching branch.
       if(itemValue.equals(getResources().getString(R.string.lbl_myledger))){
           Log.d("in ledger ",""+itemValue);
           // The plain branches share one pattern: build the target intent, set the
           // slide-in-from-right transition, start the activity and finish this screen, which
           // removes it from the back stack.
           nextIntent = new Intent(ReportList.this, MyLedger.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.lbl_memberledger))){
           nextIntent = new Intent(ReportList.this, MemberLedger.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.lbl_memberdiscledger))){
           nextIntent = new Intent(ReportList.this, MemberDiscLedgerReportInput.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.ministatement))){
           // Connectivity is checked first. LastRechargeTask is given the response field names to
           // read and the GetLastRecharge method name. Its callback opens LastRecharge with
           // returnPage "report" only when the status is "0".
           try {
            if (BasePage.isInternetAvailable(ReportList.this)) {
                LastRechargeTask lastRechargeTask = new LastRechargeTask(ReportList.this, new TransactionListCallback() {
                    @Override
                    public void onResponse(ArrayList<TransactionItem> lastRecharge) {
                        // Success is judged from AppSession's status code, not from the list
                        // handed to the callback.
                        if (AppSession.getStatusCode().equals("0")) {
                            nextIntent = new Intent(ReportList.this, LastRecharge.class);
                            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                            nextIntent.putExtra("returnPage", "report");
                            startActivity(nextIntent);
                            finish();
                        } else {
                            BasePage.showMessage(ReportList.this, AppSession.getStatusMessage(), R.drawable.error);
                        }
                    }

                }, "TRNNO", "SERNAME", "CUSTNO",
                        "AMT", "STATUS", "TRNDATE",
                        "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                lastRechargeTask.sendRequest("GetLastRecharge");

            } else {
                BasePage.showMessage(ReportList.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
          } catch (Exception ex) {
            // Any exception while setting up the request is logged to Crashlytics, and
            // CrashHandler is installed again as the default handler.
            ex.printStackTrace();
            Crashlytics.logException(ex);
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(ReportList.this));
          }
       }

       if(itemValue.equals(getResources().getString(R.string.trnreport))){
           nextIntent = new Intent(ReportList.this, TransactionReportInput.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.aeps_settlement_account))){
           nextIntent = new Intent(ReportList.this, AEPSSettlementAccount.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.lbl_memberlst))){
           // getMemberList is called with an empty string. MemberList opens only when the result
           // is non-null and non-empty; otherwise the member-not-found message appears and this
           // screen stays open.
           memberList = getMemberList(ReportList.this, "");
           if (memberList != null && memberList.size() > 0) {
               nextIntent = new Intent(ReportList.this, MemberList.class);
               overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
               startActivity(nextIntent);
               finish();
           } else {
               BasePage.showMessage(ReportList.this, getResources().getString(R.string.membernotfound), R.drawable.error);

           }
       }
       if(itemValue.equals(getResources().getString(R.string.razorpayreport))){
           // The Razorpay report opens RazorpayDialog through the AndroidX fragment manager and
           // leaves this screen in place.
           final androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
           final RazorpayDialog razorpayDialog = new RazorpayDialog();
           razorpayDialog.show(fm, "dialog");
       }
       if(itemValue.equals(getResources().getString(R.string.discount_matrix))){
           // The session's login count is compared as the string "3". Only then is
           // DiscountTypeDialog shown through the platform fragment manager; any other value opens
           // DiscountMatrix directly with type "0".
           if(AppSession.getLoginCount().equals("3"))
           {
               android.app.FragmentManager fm = ReportList.this.getFragmentManager();
               final DiscountTypeDialog discountTypeDialog = new DiscountTypeDialog();
               discountTypeDialog.show(fm, "dialog");
           }
           else
           {
               nextIntent = new Intent(ReportList.this, DiscountMatrix.class);
               nextIntent.putExtra("type", "0");
               startActivity(nextIntent);
               overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
               finish();
           }
       }
       if(itemValue.equals(getResources().getString(R.string.scanpayreport))){
           nextIntent = new Intent(ReportList.this, ScanQRPayReportInput.class);
           startActivity(nextIntent);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           finish();
       }

       if(itemValue.equals(getResources().getString(R.string.topuprcv))){
           nextIntent = new Intent(ReportList.this, TopupReceiveList.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }

       if(itemValue.equals(getResources().getString(R.string.topuplist))){
           nextIntent = new Intent(ReportList.this, TopupList.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }


       if(itemValue.equals(getResources().getString(R.string.moutstanding))){
           try {
               // With exactly two wallets, a picker with the two wallet names is shown; otherwise
               // page 1 of the outstanding report is requested at once.
               if (AppSession.getWalletCount() == 2) {
                   CharSequence walletNames[] = new CharSequence[]{"Regular Wallet", "DMR Wallet"};
                   showWalletDialog(ReportList.this, walletNames);
               } else {
                   fetchMemberOutstanding(ReportList.this, 1);
               }
           } catch (Exception ex) {
               ex.printStackTrace();
               Crashlytics.logException(ex);
           }
       }
       if(itemValue.equals(getResources().getString(R.string.offlineservices))){
           try {
               // Only ActivityNotFoundException is caught here; it is logged and a generic error
               // message is shown instead.
               nextIntent = new Intent(ReportList.this, OSerRptInput.class);
               overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
               startActivity(nextIntent);
               finish();
           } catch (ActivityNotFoundException e) {
               e.printStackTrace();
               Crashlytics.logException(e);
               BasePage.showMessage(ReportList.this, getResources().getString(R.string.error_occured), R.drawable.error);

           }
       }
       if(itemValue.equals(getResources().getString(R.string.aeps_report))){
           nextIntent = new Intent(ReportList.this,AEPSRptInput.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.aeps_settlement))){
           nextIntent = new Intent(ReportList.this,AEPSSettlement.class);
           overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
           startActivity(nextIntent);
           finish();
       }
       if(itemValue.equals(getResources().getString(R.string.prod_ord_status))){
           // Order status is handed to EcommerceModule with this activity, and this screen is not
           // finished.
           EcommerceModule.openOrderStatus(ReportList.this);
       }

   }
   });
     }

    /**
     * Requests one page of member outstanding data after a connectivity check. The task gets an
     * empty first argument, the page number and the response field names, and callService is given
     * the GetMemberOutstanding method name. The callback judges success from AppSession's status
     * code "0", not from the list it receives. On success it opens MemberOutstanding and finishes
     * this screen; otherwise it shows the stored status message.
     */
    private void fetchMemberOutstanding(final AppCompatActivity context, int mPage)
    {
        if (BasePage.isInternetAvailable(context)) {
            MemberOutstandingTask outstandingTask = new MemberOutstandingTask(context, new OutstandingCallback() {
                @Override
                public void onResult(ArrayList<com.norvalia.data.MemberOutstanding> outstandingList) {
                    if (AppSession.getStatusCode().equals("0")) {
                        // The intent is built from context, but startActivity and finish act on
                        // this ReportList, so context must be this activity, as it is for both
                        // callers.
                        nextIntent = new Intent(context, MemberOutstanding.class);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                        startActivity(nextIntent);
                        finish();
                    } else {
                        BasePage.showMessage(context, AppSession.getStatusMessage(), R.drawable.error);
                    }
                }

            }, "", mPage, "MEMBERID", "MEMBERCODE", "FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");
            outstandingTask.callService("GetMemberOutstanding");

        } else {
            BasePage.showMessage(context, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    /**
     * Left empty: a data reset needs no action on this screen.
     */
    @Override
    public void onDataReset() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 is Activity.RESULT_CANCELED. A cancelled request 20 shows the last status
        // message stored in AppSession.
        if (requestCode == 20 && resultCode == 0) {
            BasePage.showMessage(ReportList.this, AppSession.getStatusMessage(), R.drawable.error);

        }
    }

  @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

      if (GlobalState.loginCount >= GlobalState.lastIndex) {
          getMenuInflater().inflate(R.menu.menu_rt, menu);
      } else {
          getMenuInflater().inflate(R.menu.menu_signout, menu);

      }
		return true;
	}

  @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
			case R.id.action_signout:
				signOut(this);
				break;

          case R.id.action_recharge_status:
              showRechargeStatus(this);
              break;

		}

		// Returns true for every item, including ids not handled above, so no selection is passed
		// on to the superclass.
		return true;
	}

  @Override
  public void onWalletSelected(int mPage) {
      try {
          // Fetches the given page, catching and logging any exception so that a failed request
          // does not propagate out of this callback.
          fetchMemberOutstanding(ReportList.this, mPage);
      }
      catch (Exception ex)
      {ex.printStackTrace();
          Crashlytics.logException(ex);
      }
  }


    @Override
    protected void onPause()
    {
        super.onPause();
        // Asks BasePage to close its progress dialog whenever the screen leaves the foreground,
        // for example when a tap starts a report screen.
        BasePage.closeProgressDialog();
    }

}
