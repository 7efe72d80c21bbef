/*
 * Lets the user pick a member from an autocomplete list, shows that member's balance and
 * outstanding for a wallet, and then sends a top-up transfer to the server after a confirmation
 * dialog. Picking a member stores firm, mob and mcode and clears detailsShown. With two wallets a
 * wallet dialog is shown; otherwise onWalletSelected runs at once with wallet 1. It sets label and
 * calls loadOutstanding, which fills the details panel and sets detailsShown only when the lookup
 * succeeds. Submit checks the inputs, requires detailsShown, and on confirmation posts the
 * request; a successful reply updates AppSession and resets the whole form.
 */
package com.norranix;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.callback.OutstandingCallback;
import com.norvalia.data.AppSession;
import com.norvalia.data.MemberInfo;
import com.norvalia.data.MemberOutstanding;
import com.norvalia.task.MemberOutstandingTask;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;
import com.norranix.adapter.FirmArrayAdapter;
import com.norranix.callback.RetryCallback;
import com.norranix.handler.CrashHandler;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopupTransfer extends BaseActivity implements RetryCallback {

    /**
     * Suggests members from memberList, and picking one is the only place firm, mob and mcode get
     * set.
     */
    AutoCompleteTextView acompleteTxtFirmName;
    ArrayList<MemberInfo> memberList = null;
    /**
     * Details panel: starts INVISIBLE, is shown by a successful outstanding lookup and becomes
     * GONE after a successful transfer.
     */
    LinearLayout layout;
    FirmArrayAdapter firmarrayadapter;
    EditText edttxtAmnt,edtPin1;
    AlertDialog.Builder alertDialog;
    Button btnSubmit;
    /**
     * Last picked member; only mcode starts as an empty string, firm and mob start null. Submit
     * treats a non-empty mcode as proof that a member was picked.
     */
    String firm,mob,mcode = "";
    TextView nametxt,mobtxt,balancetxt,membercodetxt,outstandingtxt,balabel;
    /**
     * Balance caption for the current wallet, set in onWalletSelected and used both in the panel
     * and in the confirmation text.
     */
    String label;
    /**
     * Last parsed amount, used in the confirmation text and in the AMOUNT element of the request.
     */
    double amount;
    /**
     * True only after loadOutstanding succeeded for the current member; submit refuses to confirm
     * while it is false.
     */
    boolean detailsShown = false;
    CheckBox checkBox_voucher;
    /**
     * strGenerateVoucher is "1" or "0" from the checkbox at submit time; str_Remarks is the raw
     * remarks text, escaped only when placed in the request.
     */
    String strGenerateVoucher = "",str_Remarks = "";
    EditText edtRemarks;
    TextInputLayout textinputlayout_smspin1;
    /**
     * Last request body built by the confirm handler; it is kept as a field but read only inside
     * that handler.
     */
    String requestXml;

    @Override
    public void onDataReset() {


    }

    @Override
    public void onBackPressed() {

        // An open drawer is closed first, so Back only leaves the screen when the drawer is
        // already shut.
        if ( drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            // CLEAR_TOP returns to an existing HomePage instance and removes the screens above it;
            // finish also removes this one.
            Intent in = new Intent(TopupTransfer.this, HomePage.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.topuptransfer );

        // The handler is installed only when it is not already the default, so reopening the
        // screen does not replace one CrashHandler with another.
        if(!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(
                    TopupTransfer.this));
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        // The title is wrapped in a font tag so that Html.fromHtml renders it in white.
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.txt_topup)+"</font>"));

        new DatabaseHelper(this);

        // Wallet 1 is the default, and it is the one used whenever only one wallet exists.
        selectedWallet = 1;


        layout = (LinearLayout) findViewById(R.id.topup_layout2);

        // INVISIBLE keeps the panel's space in the layout while nothing has been loaded.
        layout.setVisibility(View.INVISIBLE);

        acompleteTxtFirmName=(AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
        acompleteTxtFirmName.requestFocus();

        memberList = new ArrayList<>();


        edttxtAmnt = (EditText)findViewById(R.id.topup_amnt);
        btnSubmit = (Button) findViewById(R.id.button);
        edtPin1 = (EditText) findViewById(R.id.smspin);
        edtRemarks = (EditText) findViewById(R.id.remarks);
        textinputlayout_smspin1 = (TextInputLayout) findViewById(R.id.topuptransfer_smspin);
        alertDialog = new AlertDialog.Builder(TopupTransfer.this);

        nametxt = (TextView)findViewById(R.id.topup_name);
        mobtxt = (TextView)findViewById(R.id.topup_mob);
        balancetxt = (TextView)findViewById(R.id.topup_bal);
        membercodetxt = (TextView)findViewById(R.id.topup_mcode);
        outstandingtxt = (TextView)findViewById(R.id.topup_outstanding);
        balabel = (TextView)findViewById(R.id.txt_bal);
        checkBox_voucher=(CheckBox) findViewById(R.id.generate_voucher);

        // A numeric password input shows a number pad and masks the typed digits.
        edtPin1.setInputType(InputType.TYPE_CLASS_NUMBER |  InputType.TYPE_NUMBER_VARIATION_PASSWORD);


        // The PIN field is shown under the same AppSession.isPinRequired condition that submit
        // uses to decide whether to check the PIN.
        if(AppSession.isPinRequired())
        {
            textinputlayout_smspin1.setVisibility(View.VISIBLE);
            edtPin1.setVisibility(View.VISIBLE);
        } else {
            textinputlayout_smspin1.setVisibility(View.GONE);
            edtPin1.setVisibility(View.GONE);
        }

        memberList = getMemberList(TopupTransfer.this, "");

        // With a null member list no adapter is set, and the field then offers no suggestions.
        if (memberList != null) {

            firmarrayadapter = new FirmArrayAdapter(TopupTransfer.this,
                    R.layout.autocompletetextview_layout, memberList);

            // Suggestions appear only once three characters have been typed.
            acompleteTxtFirmName.setThreshold(3);
            acompleteTxtFirmName.setAdapter(firmarrayadapter);

        }


        acompleteTxtFirmName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Position indexes the adapter's current filtered items, so an empty adapter has
                // nothing to read.
                if (firmarrayadapter.getCount() > 0) {
                    hideKeyboard(TopupTransfer.this);

                    MemberInfo item = firmarrayadapter
                            .getItem(position);

                    firm = item.getFirmName();
                    mob = item.getMobileNo();
                    mcode = item.getMemberCode();
                    // The details shown are another member's until this one's outstanding loads.
                    detailsShown = false;

                    try
                    {
                        // Exactly two wallets makes the user choose one; any other count goes
                        // straight to wallet 1.
                        if(AppSession.getWalletCount()==2)
                        {

                            CharSequence[] walletNames = {"Regular Wallet", "DMR Wallet"};

                            showWalletDialog(TopupTransfer.this, walletNames);

                        } else
                        {
                            selectedWallet =1;
                            onWalletSelected(selectedWallet);
                        }

                    } catch (Exception ex)
                    {
                        // A failure while choosing the wallet only re-installs the crash handler;
                        // the member fields set above stay as they are.
                        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                    }

                }


            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                // amount is parsed only when the field has text. Otherwise it keeps its last
                // value, and the empty check below stops before that value is used. Text that is
                // no number, such as ".", counts as 0.
                if(!edttxtAmnt.getText().toString().isEmpty())
                {
                    try {
                        amount = Double.parseDouble(edttxtAmnt.getText().toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }


                // Checks run in this order: firm text, amount text, amount value, picked member,
                // PIN, then loaded details. Only the first failing check shows its message.
                if(acompleteTxtFirmName.getText().toString().isEmpty())
                {
                    showMessage(TopupTransfer.this, getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    acompleteTxtFirmName.requestFocus();
                }else if(edttxtAmnt.getText().toString().isEmpty())
                {
                    showMessage(TopupTransfer.this, getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    edttxtAmnt.requestFocus();
                } else if(((amount) <= 0.0)) {
                    showMessage(TopupTransfer.this, getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    edttxtAmnt.requestFocus();
                } else if(mcode != null && !mcode.isEmpty())
                {

                    if(AppSession.isPinRequired())
                    {

                        String pin = edtPin1.getText().toString();

                        // When the PIN is rejected, isPinValid leaves its reason in
                        // BasePage.errorMessage; the return then stops the confirmation dialog
                        // from appearing.
                        if(isPinValid(TopupTransfer.this, pin)) {

                        } else {
                            showMessage(TopupTransfer.this, BasePage.errorMessage, R.drawable.error);
                            edtPin1.requestFocus();
                            return;
                        }
                    }

                    if(checkBox_voucher.isChecked()){
                        strGenerateVoucher = "1";
                    } else
                        strGenerateVoucher = "0";

                    str_Remarks = edtRemarks.getText().toString();

                    if(detailsShown) {

                        // The amount is printed with Double formatting, so an entry of 100 appears
                        // as 100.0, and the balance is copied from the panel under the wallet's
                        // label.
                        String msg = "Are you sure you want to transfer money? \n"+
                                "MCode : "+mcode+ "\n"+
                                "Firm : "+firm+ "\n"+
                                "Amount : "+amount+ "\n"+
                                label+" : "+balancetxt.getText();

                        // The one builder made in onCreate is reused; every submit sets its title,
                        // message and buttons again before a new dialog is built from it.
                        alertDialog.setTitle(R.string.app_name);
                        alertDialog.setIcon(R.drawable.confirmation);

                        alertDialog.setMessage(msg);

                        alertDialog.setPositiveButton("CONFIRM",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            if (isInternetAvailable(TopupTransfer.this)) {

                                                // Every path below, whether error, success, failed
                                                // parse or no network, calls closeProgressDialog.
                                                showProgressDialog(TopupTransfer.this);

                                                // Only the remarks are HTML-encoded, so characters
                                                // such as < or & in them cannot break the XML. The
                                                // amount goes in as a Double string, so 100 is sent
                                                // as <AMOUNT>100.0</AMOUNT>, and WT carries the
                                                // wallet whose balance was shown.
                                                requestXml = "<MRREQ>" +
                                                        "<REQTYPE>" + "TOPUP" + "</REQTYPE>" +
                                                        "<MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>" +
                                                        "<SMSPWD>" + AppSession.getSmsPassword().trim() + "</SMSPWD>" +
                                                        "<MEMBERCODE>" + mcode.trim() + "</MEMBERCODE>" +
                                                        "<AMOUNT>" + amount + "</AMOUNT>" +
                                                        "<WT>"+ selectedWallet + "</WT>" +
                                                        "<GV>"+strGenerateVoucher.trim()+"</GV>" +
                                                        "<REMARK>"+TextUtils.htmlEncode(str_Remarks.trim())+"</REMARK>" +
                                                        "</MRREQ>";


                                                // The XML is wrapped by BasePage.buildSoapRequest
                                                // under the operation name TopupTransfer before it
                                                // is posted.
                                                final String soapRequest = BasePage.buildSoapRequest(requestXml,
                                                        "TopupTransfer");


                                                ANRequest.PostRequestBuilder requestBuilder = AndroidNetworking.post("https://www.topup-portal.example/mRechargeWSA/service.asmx");

                                                // The SOAP envelope is sent as the raw body;
                                                // getBytes uses the platform default charset, which
                                                // is UTF-8 on Android.
                                                requestBuilder.setContentType("application/soap+xml");
                                                requestBuilder.addByteBody(soapRequest.getBytes());

                                                // The tag lets this request be addressed by name in
                                                // the networking library, for example to cancel it.
                                                requestBuilder.setTag("TopupTransfer");

                                                requestBuilder.setPriority(Priority.HIGH);

                                                requestBuilder.build().getAsString(new StringRequestListener() {
                                                    @Override
                                                    public void onError(ANError anError) {

                                                        // A non-zero code means the server answered with an
                                                        // error status, while 0 means no response arrived.
                                                        // Both branches show the same message and close the
                                                        // dialog; they differ only in what is logged.
                                                        if (anError.getErrorCode() != 0) {
                                                            Log.d("Jordan", "onError errorCode : " + anError.getErrorCode());
                                                            Log.d("Jordan", "onError errorBody : " + anError.getErrorBody());

                                                            Log.d("Jordan", "onError errorDetail : " + anError.getErrorDetail());

                                                            showMessage(TopupTransfer.this, getResources().getString(R.string.common_error), R.drawable.error);
                                                            closeProgressDialog();
                                                        } else {
                                                            Log.d("Jordan", "onError errorDetail : " + anError.getErrorDetail());
                                                            showMessage(TopupTransfer.this, getResources().getString(R.string.common_error), R.drawable.error);
                                                            closeProgressDialog();
                                                        }

                                                    }

                                                    @Override
                                                    public void onResponse(String response) {

                                                        if (!response.isEmpty()) {
                                                            try {

                                                                // The reply is SOAP text with JSON inside it, so
                                                                // everything from the first { to the last } is
                                                                // taken. For a reply with no braces, indexOf gives
                                                                // -1, substring throws, and the catch below shows
                                                                // the generic error.
                                                                String jsonText = response.substring(
                                                                        response.indexOf("{"),
                                                                        response.lastIndexOf("}") + 1);

                                                                JSONObject responseJsonObject = new JSONObject(jsonText);

                                                                JSONObject node = responseJsonObject.getJSONObject("MRRESP");

                                                                // An STCODE of "0" means success; any other code
                                                                // shows STMSG as an error and leaves the form filled
                                                                // so it can be submitted again.
                                                                statusCode = node.getString("STCODE");
                                                                if (statusCode.equals("0")) {

                                                                    // The new balance, discount and outstanding are
                                                                    // stored in the session. The status message is
                                                                    // stored and then cleared, while STMSG is shown
                                                                    // directly from the node.
                                                                    AppSession.setStatusMessage(node.getString("STMSG"));
                                                                    AppSession.setBalance(node.getString("BALANCE"));
                                                                    AppSession.setDiscount(node.getString("DISCOUNT"));
                                                                    AppSession.setOutstanding(node.getString("OS"));

                                                                    AppSession.setStatusMessage("");
                                                                    // After a successful transfer the form returns to
                                                                    // its starting state: wallet 1, no voucher, the
                                                                    // panel hidden and detailsShown false. The next
                                                                    // transfer therefore needs a fresh member pick.
                                                                    acompleteTxtFirmName.setText("");
                                                                    edttxtAmnt.setText("");
                                                                    if (AppSession.isPinRequired()) {
                                                                        edtPin1.setText("");
                                                                    }
                                                                    edtRemarks.setText("");
                                                                    selectedWallet = 1;
                                                                    checkBox_voucher.setChecked(false);
                                                                    layout.setVisibility(View.GONE);
                                                                    acompleteTxtFirmName.requestFocus();
                                                                    detailsShown = false;

                                                                    showMessage(TopupTransfer.this, node.getString("STMSG"), R.drawable.success);
                                                                } else {
                                                                    showMessage(TopupTransfer.this, node.getString("STMSG"), R.drawable.error);
                                                                }
                                                                closeProgressDialog();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                showMessage(TopupTransfer.this, "PayUMoneySDK Sample  " + getResources().getString(R.string.error_occured), R.drawable.error);
                                                                closeProgressDialog();
                                                            }
                                                        } else {
                                                            showMessage(TopupTransfer.this, getResources().getString(R.string.common_error), R.drawable.error);
                                                            closeProgressDialog();
                                                        }

                                                    }
                                                });

                                            } else {
                                                showMessage(TopupTransfer.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                                                closeProgressDialog();
                                            }
                                        } catch (Exception ex) {
                                            // An exception while building or starting the request
                                            // is printed, and the crash handler is installed
                                            // again.
                                            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(TopupTransfer.this));
                                            ex.printStackTrace();
                                        }

                                    }
                                });



                        alertDialog.setNegativeButton("CANCEL",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {


                                        acompleteTxtFirmName.requestFocus();
                                        // Cancelling keeps the wallet whose balance is shown, so
                                        // the next submit sends from the same one.
                                        dialog.dismiss();

                                    }
                                });


                        // Only the two buttons can close the dialog.
                        alertDialog.setCancelable(false);

                        // Showing Alert Message
                        alertDialog.show();
                    } else {
                        // A member was picked but its details never loaded, for example after a
                        // failed lookup, so the user is asked to select the wallet again.
                        showMessage(TopupTransfer.this, getResources().getString(R.string.selectWallet), R.drawable.error);
                    }

                } else {
                    showMessage(TopupTransfer.this, "Firm Name Not Valid", R.drawable.error);
                    acompleteTxtFirmName.requestFocus();
                }



            }
        });

    }

    /**
     * mContext is used only for the error messages; the lookup itself uses the mcode field and the
     * given wallet type.
     */
    private void loadOutstanding(final Context mContext, int selectedWalletType){


        if (isInternetAvailable(TopupTransfer.this)) {

            // The task receives the member code, the wallet type and the names of the columns it
            // reads, and reports back through onResult.
            MemberOutstandingTask outstandingTask = new MemberOutstandingTask(TopupTransfer.this,
                    new OutstandingCallback() {
                        @Override
                        public void onResult(ArrayList<MemberOutstanding> result) {

                            // Success is read from the status code in AppSession rather than from
                            // the result list.
                            if (AppSession.getStatusCode().equals("0")) {
                                detailsShown = true;
                                layout.setVisibility(View.VISIBLE);
                                balabel.setText(label);

                                nametxt.setText(firm);
                                mobtxt.setText(mob);
                                // The first result entry supplies both the balance and the
                                // outstanding shown in the panel.
                                balancetxt.setText(result.get(0).getBalance());
                                membercodetxt.setText(mcode);
                                // Remarks typed before the member was picked stay in the field.
                                outstandingtxt.setText(result.get(0).getOutstanding());

                            } else
                                showMessage(mContext, AppSession.getStatusMessage() , R.drawable.error);

                        }
                    }, mcode, selectedWalletType, "MEMBERID", "MEMBERCODE","FIRMNAME", "REFILL", "RECEIVED", "DEBIT", "OUTSTANDING");

            // The lookup starts here; the panel changes only when onResult runs later.
            outstandingTask.callService("GetMemberOutstanding");

        } else {
            showMessage(mContext, getResources().getString(R.string.checkinternet), R.drawable.error);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();
            // loginCount at or above lastIndex selects menu_rt; below it, only the sign-out menu
            // is inflated.
            if (GlobalState.loginCount >= GlobalState.lastIndex) {
                inflater.inflate(R.menu.menu_rt, menu);
            } else {
                inflater.inflate(R.menu.menu_signout, menu);
            }
        } catch (NumberFormatException ex) {
            // A NumberFormatException is only logged, and true is still returned, so a menu is
            // shown either way.
            Crashlytics.logException(ex);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only sign-out and recharge status are handled, yet true is returned for every item,
        // which marks each one as consumed here.
        switch (item.getItemId()) {

            case R.id.action_signout:
                signOut(TopupTransfer.this);

                break;

            case R.id.action_recharge_status:
                showRechargeStatus(TopupTransfer.this);

                break;
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing the shared progress dialog on pause keeps it from staying open over a screen
        // that is no longer in front.
        BasePage.closeProgressDialog();
    }

    /**
     * The label and the wallet passed to loadOutstanding both come from the selectedWallet field,
     * so callers set that field first; the which argument is not read. Wallet 2 uses the DMR
     * balance caption, and every other value uses the normal one.
     */
    @Override
    public void onWalletSelected(int which) {
        try
        {
            Log.d("Selected Wallet", selectedWallet+"");

            if(selectedWallet ==2) {
                label = getResources().getString(R.string.dmr_bal);
            } else {
                label = getResources().getString(R.string.balance);
            }

            loadOutstanding(this, selectedWallet);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
