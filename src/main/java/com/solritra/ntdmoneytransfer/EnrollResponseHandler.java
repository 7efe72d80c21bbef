/*
 * Handles the reply to the sender enrollment request sent by EnrollClickListener. Errors, empty
 * bodies and parse failures close the progress dialog and show the common error. A nonzero STCODE
 * shows the server message and leaves the registration dialog open. On STCODE 0 it clears the
 * registration mobile and dismisses that dialog, then branches on OTPREQ. A value of 1 opens the
 * shared OTP dialog with otpMode 1 so its submit verifies the customer. Any other value sets
 * otpMode to 0 and shows a success dialog whose OK runs EnrollSuccessHandler to load the new
 * sender.
 */
package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.norvalia.common.AppStorage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.dialogs.styled.core.AwesomeSuccessDialog;
import com.github.javiersantos.bottomdialogs.BottomDialog;

import org.json.JSONObject;

class EnrollResponseHandler implements StringRequestListener {

    final EnrollClickListener clickListener;

    /**
     * Copied at request time because regMobileInput is cleared on success, before
     * EnrollSuccessHandler reloads the sender with this number.
     */
    final String mobile;

    EnrollResponseHandler(EnrollClickListener enrollClickListener, String mobile) {
        this.clickListener = enrollClickListener;
        this.mobile = mobile;
    }

    @Override
    public void onError(ANError anError) {
        // Closed first so the error dialog below is not shown under the progress dialog.
        BasePage.closeProgressDialog();

        if (anError.getErrorCode() != 0) {
            Log.d(clickListener.owner.logTag, "onError errorCode : " + anError.getErrorCode());
            Log.d(clickListener.owner.logTag, "onError errorBody : " + anError.getErrorBody());
            Log.d(clickListener.owner.logTag, "onError errorDetail : " + anError.getErrorDetail());

        } else {
            Log.d(clickListener.owner.logTag, "onError errorDetail : " + anError.getErrorDetail());
        }

        clickListener.owner.ntdBasePage.showError(clickListener.owner, clickListener.owner.getResources().getString(R.string.common_error));
    }

    @Override
    public void onResponse(String response) {

        // The raw body is logged before any parsing, so it is available even when parsing fails.
        Log.d(clickListener.owner.logTag, response);
        if (!response.isEmpty()) {

            try {

                // Cuts out the JSON between the first '{' and the last '}' of the SOAP reply. A
                // reply with no '{' throws here and lands in the catch.
                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(response);

                Log.d(clickListener.owner.logTag, "" + jsonObj);

                JSONObject mrResponse = jsonObj.getJSONObject("MRRESP");

                int statusCode = mrResponse.getInt("STCODE");
                // Closed after STCODE is read, so a missing MRRESP or STCODE leaves closing it to
                // the catch.
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    // Read before any UI change. A reply with STCODE 0 but no OTPREQ throws and
                    // shows the common error with the registration dialog still open.
                    int otpRequired = mrResponse.getInt("OTPREQ");

                    // otpMode is set to 1 before branching and then overwritten in the no-OTP
                    // branch, so only the OTP path keeps 1.
                    clickListener.owner.otpMode = 1;

                    // The registration dialog closes once the server accepts the enrollment,
                    // whether or not an OTP step follows.
                    clickListener.owner.regMobileInput.setText("");
                    clickListener.owner.registerDialog.dismiss();

                    // OTPREQ 1 means the new sender must confirm an OTP before use.
                    if (otpRequired == 1) {

                        clickListener.owner.otpMode = 1;

                        /* Verify OTP */

                        BottomDialog.Builder dialogBuilder = new BottomDialog.Builder(clickListener.owner);
                        dialogBuilder.setTitle("Add Customer OTP");
                        dialogBuilder.setIcon(AppStorage.getAppIcon());
                        dialogBuilder.setCancelable(false);
                        // The OTP dialog view is shared with beneficiary deletion; otpMode 1 makes
                        // its submit send the customer-verify request and its resend link resend
                        // the customer OTP, both using the main screen's senderMobileInput.
                        dialogBuilder.setCustomView(clickListener.owner.otpDialogView);
                        clickListener.owner.otpDialog = dialogBuilder.build();

                        clickListener.owner.otpDialog.show();

                    } else {
                        // With no OTP step, otpMode goes back to its default, so the shared OTP
                        // dialog would use the beneficiary requests if opened later.
                        clickListener.owner.otpMode = 0;
                        /* Show Success Message */
                        AwesomeSuccessDialog successDialog = new AwesomeSuccessDialog(clickListener.owner);
                        successDialog.setTitle(AppStorage.getAppName());
                        successDialog.setMessage(mrResponse.getString("STMSG"));
                        successDialog.setColoredCircle(R.color.dialogSuccessBackgroundColor);
                        successDialog.setDialogIconAndColor(R.drawable.ic_success, R.color.white);
                        successDialog.setCancelable(false);
                        successDialog.setPositiveButtonText(clickListener.owner.getString(R.string.dialog_ok_button));
                        successDialog.setPositiveButtonbackgroundColor(R.color.dialogSuccessBackgroundColor);
                        successDialog.setPositiveButtonTextColor(R.color.white);
                        // The success dialog is not cancelable, so its OK button, and with it the
                        // sender reload, is the only way out of it.
                        successDialog.setPositiveButtonClick(new EnrollSuccessHandler(this));
                        successDialog.show();
                    }
                } else {
                    // A rejected enrollment keeps the registration dialog and its entries so the
                    // user can correct them.
                    clickListener.owner.ntdBasePage.showError(clickListener.owner, mrResponse.getString("STMSG"));
                }

            } catch (Exception e) {
                // Also reached when STCODE, OTPREQ or STMSG is missing from the reply.
                BasePage.closeProgressDialog();
                clickListener.owner.ntdBasePage.showError(clickListener.owner, clickListener.owner.getResources().getString(R.string.common_error));
                e.printStackTrace();
            }
        } else {
            BasePage.closeProgressDialog();
            clickListener.owner.ntdBasePage.showError(clickListener.owner, clickListener.owner.getResources().getString(R.string.common_error));
        }
    }
}
