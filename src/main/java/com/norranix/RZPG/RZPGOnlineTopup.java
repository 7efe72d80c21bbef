/*
 * Lets the user top up a wallet through Razorpay, with one server round trip before the checkout
 * and one after it. Submitting a positive amount sends an RPPG_Transaction SOAP request. A zero
 * status returns the Razorpay key, order and display values; these are kept in fields and, once
 * the user confirms a dialog, passed to Razorpay Checkout. Razorpay reports the outcome to
 * onPaymentSuccess or onPaymentError, and either one sends it to RPPG_TransactionStatusUpdate. A
 * zero status from that call stores the new balance and discount and clears the form.
 */
package com.norranix.RZPG;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.norranix.BaseActivity;
import com.norranix.HomePage;
import com.norranix.OnlineTopup;
import com.norranix.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

import java.util.Objects;

import org.json.JSONObject;

public class RZPGOnlineTopup extends BaseActivity implements  PaymentResultWithDataListener {

    /**
     * The log tag is the simple name of OnlineTopup, so this screen's network errors are logged
     * under that tag.
     */
    private static final String TAG = OnlineTopup.class.getSimpleName();
    RadioButton regularRadio;
    Button submitButton;
    EditText amountField,remarksField;
    /**
     * Sent as WTYPE and named in the confirmation dialog. The submit listener sets "1"/Regular or
     * "2"/DMR before each request, and a successful status update resets it to "1".
     */
    String walletType ="1";
    String walletName ="Reguler";
    LinearLayout walletGroup;
    /**
     * These fields are filled from the STMSG object of a successful RPPG_Transaction reply and
     * read by startRazorpayCheckout, so they hold the values of the latest order.
     */
    String merchantName;
    String description;
    String prefillName;
    String prefillEmail;
    String prefillContact;
    String themeColor;
    String imageUrl;
    String keyId;
    String orderId;
    String currency;
    String amount;
    String charge;
    String address;
    String callbackUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razerpay);
        ActionBar actionBar = getSupportActionBar();
        // The action bar gets the status bar colour and a white title, set through an HTML font
        // tag.
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>" + getString(R.string.razorpay) + "</font>"));


        // Preloads Razorpay checkout before the first payment is opened.
        Checkout.preload(getApplicationContext());
        submitButton = (Button) findViewById(R.id.btnSubmit);
        amountField = (EditText) findViewById(R.id.et_amount);
        remarksField = (EditText) findViewById(R.id.et_remarks);

        regularRadio = (RadioButton)findViewById(R.id.rd_reguler);
        walletGroup = (LinearLayout) findViewById(R.id.radioGroup);


        // The wallet choice is shown only for sessions with two wallets.
        if(AppSession.getWalletCount() ==2)
            walletGroup.setVisibility(View.VISIBLE);
        else
            walletGroup.setVisibility(View.GONE);





        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double txtAmt = 0.0;

                // Text that throws NumberFormatException becomes 0 instead of ending the click.
                if (!amountField.getText().toString().isEmpty()) {
                    try {
                        txtAmt = Double.parseDouble(amountField.getText().toString());
                    } catch (NumberFormatException e) {
                        txtAmt = 0;
                    }
                } else {
                    txtAmt = 0;
                }

                // An empty field or one that is no number (such as ".") counts as 0, so those,
                // zero and negative amounts are all rejected.
                if (txtAmt <= 0) {
                    BasePage.showMessage(RZPGOnlineTopup.this, "Enter Amount", R.drawable.error);
                    return;
                }

                // With one wallet, the radio is ignored and the regular wallet is always used.
                // With two wallets, anything other than regular being checked means DMR.
                if (AppSession.getWalletCount() == 2 && !regularRadio.isChecked()) {
                    walletType = "2";
                    walletName = "DMR";
                } else {
                    walletType = "1";
                    walletName = "Regular";
                }

                // startTopup reads the walletType and walletName set just above.
                RZPGOnlineTopup.this.startTopup();
            }
        });








    }
//-----------------------RazorPAy Call Back Funtion------------------------------------//

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // The Razorpay payment data is forwarded in its string form. On failure the error response
        // text is sent instead, so the server learns of both outcomes.
        sendStatusUpdate(paymentData.getData().toString());
        // Razorpay's stored user data is cleared after each result, whether success or error.
        Checkout.clearUserData(RZPGOnlineTopup.this);
    }

    @Override
    public void onPaymentError(int code, String response, PaymentData paymentData) {
        sendStatusUpdate(response);
       Checkout.clearUserData(RZPGOnlineTopup.this);

    }

    /**
     * Builds an RPPGTSU request from the session mobile number, the SMS password and the trimmed,
     * escaped gateway response, posts it as SOAP and handles the reply in the listener below.
     */
    private void sendStatusUpdate(String responsePara) {

        String xmlstr ="";
        xmlstr = "<MRREQ><REQTYPE>RPPGTSU</REQTYPE>";
        xmlstr += "<MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>";
        xmlstr += "<SMSPWD>" + AppSession.getSmsPassword().trim() + "</SMSPWD>";
        xmlstr += "<RESPARA>" + escapeXml(responsePara.trim()) + "</RESPARA>";

        xmlstr += "</MRREQ>";

        // The same method name is also used as the request tag.
        String xmldata = BasePage.buildSoapRequest(xmlstr, "RPPG_TransactionStatusUpdate");

        BasePage.showProgressDialog(RZPGOnlineTopup.this);
        ANRequest request = AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/DMRService.asmx")
                .setContentType("application/soap+xml")
                .addByteBody(xmldata.getBytes())

                .setTag("RPPG_TransactionStatusUpdate")
                .setPriority(Priority.HIGH)
                .build();
        request.getAsString(new StringRequestListener() {

            @Override
            public void onError(ANError anError) {
                // A non-zero code is the HTTP status of a server reply, so its body is logged too;
                // zero means no reply was received.
                if (anError.getErrorCode() != 0) {
                    // received ANError from server
                    Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                } else {
                    Log.d(TAG, anError.getErrorDetail());
                }
                BasePage.closeProgressDialog();
                BasePage.showMessage(RZPGOnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);

            }

            @Override
            public void onResponse(String response) {
                if (!response.isEmpty()) {
                    try {
                        // The reply is cut from its first "{" to its last "}", so JSON wrapped in
                        // a SOAP envelope can be parsed. A reply with no "{" makes substring
                        // throw, and the catch turns that into the generic error message.
                        String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                        JSONObject jObj = new JSONObject(jsonText);
                        jObj = jObj.getJSONObject("MRRESP");
                        int msgCode = jObj.getInt("STCODE");
                        String msgDesc = jObj.getString("STMSG");

                        // STCODE 0 means the status was accepted. The balance and discount from
                        // the reply are stored and shown, and the amount, remarks and wallet
                        // choice return to their defaults for the next top-up. Any other code
                        // shows STMSG as an error.
                        if (msgCode == 0) {
                            AppSession.setBalance(jObj.getString("BALANCE"));
                            AppSession.setDiscount(jObj.getString("DISCOUNT"));

                            BasePage.updateBalanceDisplay(RZPGOnlineTopup.this);
                            BasePage.showMessage(RZPGOnlineTopup.this, msgDesc, R.drawable.success);
                            BasePage.closeProgressDialog();
                             amountField.setText("");
                             remarksField.setText("");
                             regularRadio.setChecked(true);
                            walletType ="1";
                            walletName = "Regular";

                        } else {

                            BasePage.showMessage(RZPGOnlineTopup.this, msgDesc, R.drawable.error);
                            BasePage.closeProgressDialog();
                        }

                        BasePage.closeProgressDialog();


                    } catch (Exception e) {
                        BasePage.closeProgressDialog();
                        e.printStackTrace();
                        BasePage.showMessage(RZPGOnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }
                }
            }

        });
    }
//----------------------------------------------------------------------------------------------------------

public void startTopup(){

    // The submit listener calls this only after the amount parsed as a positive number, so on that
    // path the field is not empty.
    double txtAmt = 0.0;

    if (!amountField.getText().toString().isEmpty()) {
        txtAmt = Double.parseDouble(amountField.getText().toString());
    } else {
        txtAmt = 0;
    }

    // Empty remarks are sent as an empty REM element.
    String txtRemarks = "";

    if (!remarksField.getText().toString().isEmpty()){
        txtRemarks = remarksField.getText().toString();
    }else
        txtRemarks="";



    String xmlstr ="";

    xmlstr = "<MRREQ><REQTYPE>RPPGTRN</REQTYPE>";
    xmlstr += "<MOBILENO>" + AppSession.getMobileNo().trim() + "</MOBILENO>";
    xmlstr += "<SMSPWD>" + AppSession.getSmsPassword().trim() + "</SMSPWD>";
    // The double uses Java's default formatting, so an entry of 100 is sent as 100.0 and 99.5 as
    // 99.5.
    xmlstr += "<TOPUPAMT>" + txtAmt + "</TOPUPAMT>";
    xmlstr += "<WTYPE>" + walletType + "</WTYPE>";
    // Remarks pass through escapeXml so that characters such as "<" or "&" cannot break the
    // request XML.
    xmlstr += "<REM>" + escapeXml(txtRemarks) + "</REM>";
    xmlstr += "</MRREQ>";

    String xmldata = BasePage.buildSoapRequest(xmlstr, "RPPG_Transaction");

    BasePage.showProgressDialog(RZPGOnlineTopup.this);
    ANRequest request = AndroidNetworking.post("https://www.recharge-service.example/mRechargeWSA/DMRService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(xmldata.getBytes())

            .setTag("RPPG_Transaction")
            .setPriority(Priority.HIGH)
            .build();
    request.getAsString(new StringRequestListener() {

        @Override
        public void onError(ANError anError) {
            if (anError.getErrorCode() != 0) {
                // received ANError from server
                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
            } else {
                Log.d(TAG, anError.getErrorDetail());
            }
            BasePage.closeProgressDialog();
            BasePage.showMessage(RZPGOnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);

        }

        @Override
        public void onResponse(String response) {
            if (!response.isEmpty()) {
                try {
                    // As in sendStatusUpdate, only the text between the first "{" and the last "}"
                    // is parsed.
                    String jsonText = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                    JSONObject jObj = new JSONObject(jsonText);
                    jObj = jObj.getJSONObject("MRRESP");
                    int msgCode = jObj.getInt("STCODE");
                    String msgDesc = jObj.getString("STMSG");

                    // On STCODE 0, STMSG is an object rather than text. Its fields give the
                    // Razorpay key, amount, charge, currency, order id, merchant and prefill
                    // values that startRazorpayCheckout needs.
                    if (msgCode == 0) {
                         jObj = jObj.getJSONObject("STMSG");
                         keyId =jObj.getString("KEYID");
                         amount =jObj.getString("AMT");
                         charge =jObj.getString("CHG");
                         currency =jObj.getString("CUR");
                         orderId =jObj.getString("ORDID");
                         merchantName =jObj.getString("MRNM");
                         description =jObj.getString("DESC");
                         prefillName =jObj.getString("PRFNM");
                         prefillEmail =jObj.getString("PRFEML");
                         prefillContact =jObj.getString("PRFCNT");
                         address =jObj.getString("NTADD");
                         themeColor =jObj.getString("THCOL");
                         imageUrl = jObj.getString("IMGURL");
                         callbackUrl = jObj.getString("CBURL");

                         // The dialog shows the amount the user typed, not the AMT value from the
                         // server.
                         String txtMsg ="Merchant Name : " + merchantName + "\n" + "Wallet : " + walletName + "\n" +
                                 "Amount : " + amountField.getText().toString();


                        // Checkout starts only if the user confirms this dialog.
                        showConfirmDialog(RZPGOnlineTopup.this,txtMsg, R.drawable.confirmation);






                    } else {

                        // A non-zero STCODE carries the reason as text in STMSG.
                        BasePage.showMessage(RZPGOnlineTopup.this, msgDesc, R.drawable.error);
                        BasePage.closeProgressDialog();
                    }

                    BasePage.closeProgressDialog();


                } catch (Exception e) {
                    BasePage.closeProgressDialog();
                    e.printStackTrace();
                    BasePage.showMessage(RZPGOnlineTopup.this, getResources().getString(R.string.error_occured), R.drawable.error);
                }
            }
        }

    });

}

    /**
     * Shows a modal confirmation with the given icon and message. OK dismisses it and opens
     * Razorpay checkout; Cancel only dismisses it.
     */
    public void showConfirmDialog(final Context context, String message, int imageResourceId) {
        // Only a ClassCastException from the view casts is caught; it is reported with the generic
        // error message.
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.toast_sucessmsg_dialog);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            TextView tvMessage = (TextView)dialog.findViewById(R.id.txt_errormsg);
            Button btnOk = (Button)dialog.findViewById(R.id.btn_ok);
            Button btnCancel = (Button)dialog.findViewById(R.id.btn_cancel);
            ImageView imageView = (ImageView)dialog.findViewById(R.id.error_icon);
            imageView.setBackgroundResource(imageResourceId);
            tvMessage.setText(message);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                startRazorpayCheckout();
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    dialog.dismiss();
                }
            });
            // Because it is not cancelable, back presses and outside taps cannot dismiss it; only
            // OK or Cancel close it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (ClassCastException e) {
            e.printStackTrace();
            BasePage.showMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
        }

    }



    /**
     * "&" is replaced first so the entities added afterwards are not escaped twice. For example,
     * "a<b & c" becomes "a&lt;b &amp; c".
     */
    private static String escapeXml(String value) {
        return value.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * Must run after a successful RPPG_Transaction reply, since every option comes from fields
     * that reply filled.
     */
    private void startRazorpayCheckout() {
        /*
          You need to pass current activity in order to let Razorpay create CheckoutActivity
         */
        final Activity activity = RZPGOnlineTopup.this;

        final Checkout co = new Checkout();
        // The key id comes from the server's KEYID.
        co.setKeyID(keyId);

        try {
            JSONObject options = new JSONObject();
            options.put("name", merchantName);
            options.put("description", description);
            options.put("image", imageUrl);
            options.put("currency", currency);


            // The server's AMT string is passed unchanged as the amount.
            options.put("amount", amount);
            options.put("send_sms_hash",false);
            options.put("order_id", orderId);


            options.put("retry", "false");

            JSONObject preFill = new JSONObject();
            preFill.put("email", prefillEmail);
            preFill.put("name", prefillName);

            preFill.put("contact", prefillContact);
            options.put("prefill", preFill);


            JSONObject notesDetail = new JSONObject();
            // The address value is sent as a note under the key "fieldname".
            notesDetail.put("fieldname",address);
            options.put("notes",notesDetail);


            JSONObject theme = new JSONObject();
            theme.put("color",themeColor);
            options.put("theme", theme);


            // open launches Razorpay's checkout from this activity. The result arrives through
            // onPaymentSuccess or onPaymentError because the class implements
            // PaymentResultWithDataListener.
            co.open(activity, options);
        } catch (Exception e) {
            // Any failure while building the options or opening checkout is shown as a short toast
            // with the exception message.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns to HomePage with CLEAR_TOP and backpage set to home, plays a slide
        // animation and finishes this screen.
        Intent i = new Intent(RZPGOnlineTopup.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("backpage","home");
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left,R.anim.push_out_right);
        finish();
    }
}
