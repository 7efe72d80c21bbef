/*
 * Handles the reply to the transaction-charge request sent by NTDMTSend.fetchTransactionCharge. A
 * network error, empty body or unparsable reply closes the progress dialog and shows the common
 * error. A nonzero STCODE shows the server message. On STCODE 0 the charge text goes into the
 * owner's chargeMessage, and a yes/no dialog lists the selected recipient, amount, mode and
 * charge. Yes runs ChargeConfirmHandler, which reads the mode and amount back from this handler
 * and calls the owner's submitTransfer with them.
 */
package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.dialogs.styled.core.Closure;
import com.dialogs.styled.core.StyledConfirmDialog;

import com.norvalia.BasePage;
import com.norvalia.common.AppStorage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

class ChargeResponseHandler implements StringRequestListener {

    /**
     * The mode and amount are kept unchanged from the charge request so the confirmed transfer
     * sends the same values the charge was quoted for.
     */
    final NTDMTSend owner;
    final int mode;
    final String amount;


    ChargeResponseHandler(NTDMTSend owner, int mode, String amount) {
        this.owner = owner;
        this.mode = mode;
        this.amount = amount;
    }


    @Override
    public void onError(ANError anError) {
        // Code and body are logged only when the error code is nonzero; otherwise only the detail
        // is logged.
        if (anError.getErrorCode() != 0) {
            Log.d(owner.logTag, "onError errorCode : " + anError.getErrorCode());
            Log.d(owner.logTag, "onError errorBody : " + anError.getErrorBody());
            Log.d(owner.logTag, "onError errorDetail : " + anError.getErrorDetail());

        } else {
            Log.d(owner.logTag, "onError errorDetail : " + anError.getErrorDetail());
        }

        // The progress dialog was opened by fetchTransactionCharge, so every exit from this
        // handler closes it.
        BasePage.closeProgressDialog();

        owner.ntdBasePage.showError(owner, owner.getResources().getString(R.string.common_error));

    }

    @Override
    public void onResponse(String response) {
        // An empty body skips parsing and goes straight to the common error below.
        if (!response.isEmpty()) {
            try {

                // Keeps only the text from the first '{' to the last '}', which drops the SOAP
                // wrapper around the JSON. With no '{', indexOf gives -1, substring throws, and
                // the catch shows the common error.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(response);

                Log.d(owner.logTag, "" + jsonObj);

                JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");
                int statusCode = mrResponse.getInt("STCODE");
                // The dialog is closed only after STCODE is read, so a missing MRRESP or STCODE
                // leaves closing it to the catch.
                BasePage.closeProgressDialog();
                if (statusCode == 0) {


                    // Any mode other than 1 is labelled NEFT, matching the 1 or 2 values the send
                    // button produces.
                    String trnMode = (mode == 1 ? "IMPS" : "NEFT");

                    // Stored on the owner rather than locally so the charge text outlives this
                    // handler.
                    owner.chargeMessage = mrResponse.getString("STMSG");

                    // Read from the owner's selectedRecipient, which onRecipientSelected set
                    // before the send dialog opened.
                    String confirmMessage = "Recpient Name : " + owner.selectedRecipient.getRecipientName() + "\n" +
                            "Bank Name : " + owner.selectedRecipient.getBankName() + "\n" +
                            "A/c no : " + owner.selectedRecipient.getAccountNo() + "\n" +
                            "Mobile No : " + owner.selectedRecipient.getRecipientMobile() + "\n" +
                            "Amount : " + amount + "\n" +
                            "TrnMode : " + trnMode + "\n" +
                            "Charge : " + owner.chargeMessage;


                    StyledConfirmDialog dialog = new StyledConfirmDialog(owner);
                    dialog.setTitle(AppStorage.getAppName());
                    dialog.setMessage(confirmMessage);
                    dialog.setTopColorRes(R.color.dialogInfoBackgroundColor);
                    dialog.setIcon(R.drawable.ic_dialog_info, R.color.white);
                    dialog.setCancelable(true);
                    dialog.setPositiveButtonText(owner.getString(R.string.dialog_yes_button));
                    dialog.setPositiveButtonColor(R.color.dialogInfoBackgroundColor);
                    dialog.setPositiveButtonTextColor(R.color.white);
                    dialog.setNegativeButtonText(owner.getString(R.string.dialog_no_button));
                    dialog.setNegativeButtonColor(R.color.dialogInfoBackgroundColor);
                    dialog.setNegativeButtonTextColor(R.color.white);
                    // ChargeConfirmHandler keeps a reference to this handler and reads its owner,
                    // amount and mode when Yes is pressed.
                    dialog.setPositiveListener(new ChargeConfirmHandler(this));
                    // The No closure is empty, so declining leaves the send dialog, its entries
                    // and chargeMessage as they are.
                    dialog.setNegativeListener(new Closure() {
                        @Override
                        public void exec() {

                        }
                    });
                    dialog.show();
                } else {
                    // The send dialog stays open so the user can change the amount or mode and ask
                    // again; the stale charge text is cleared.
                    owner.ntdBasePage.showError(owner, mrResponse.getString("STMSG"));
                    owner.chargeMessage = "";
                }

            } catch (Exception e) {
                // This also catches a missing STMSG or a null selectedRecipient, closing the
                // dialog and showing the common error.
                e.printStackTrace();
                BasePage.closeProgressDialog();
                owner.ntdBasePage.showError(owner, owner.getResources().getString(R.string.common_error));
            }
        } else {
            // An empty body is treated like a network failure.
            BasePage.closeProgressDialog();
            owner.ntdBasePage.showError(owner, owner.getResources().getString(R.string.common_error));
        }
    }
}
