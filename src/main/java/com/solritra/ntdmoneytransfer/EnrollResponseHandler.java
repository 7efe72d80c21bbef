package com.solritra.ntdmoneytransfer;

import android.util.Log;

import com.norvalia.BasePage;
import com.norvalia.model.AppStorage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

class EnrollResponseHandler implements StringRequestListener {

    final EnrollClickListener clickListener;

    final String mobile;

    EnrollResponseHandler(EnrollClickListener enrollClickListener, String str) {
        this.clickListener = enrollClickListener;
        this.mobile = str;
    }

    @Override
    public void onError(ANError anError) {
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

        Log.d(clickListener.owner.logTag, response);
        if (!response.isEmpty()) {

            try {

                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(response);

                Log.d(clickListener.owner.logTag, "" + jsonObj);

                JSONObject mrResponseArray = jsonObj.getJSONObject("MRRESP");

                int statusCode = mrResponseArray.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (statusCode == 0) {
                    int otpRequired = mrResponseArray.getInt("OTPREQ");

                    clickListener.owner.otpMode = 1;

                    clickListener.owner.regMobileInput.setText("");
                    clickListener.owner.registerDialog.a();

                    if (otpRequired == 1) {

                        clickListener.owner.otpMode = 1;

                        /* Verify OTP */

                        c.e.a.a.a_2.c_2 dialogBuilder = new c.e.a.a.a_2.c_2(clickListener.owner);
                        dialogBuilder.e("Add Customer OTP");
                        dialogBuilder.d(AppStorage.getAppIcon());
                        dialogBuilder.b(false);
                        dialogBuilder.c(clickListener.owner.otpDialogView);
                        clickListener.owner.otpDialog = dialogBuilder.a();

                        clickListener.owner.otpDialog.c();

                    } else {
                        clickListener.owner.otpMode = 0;
                        /* Show Success Message */
                        c.c.a.a.d_2 successDialog = new c.c.a.a.d_2(clickListener.owner);
                        successDialog.m(AppStorage.getAppName());
                        successDialog.k(mrResponseArray.getString("STMSG"));
                        successDialog.h(R.color.dialogSuccessBackgroundColor);
                        successDialog.j(R.drawable.ic_success, R.color.white);
                        successDialog.g(false);
                        successDialog.s(clickListener.owner.getString(R.string.dialog_ok_button));
                        successDialog.u(R.color.dialogSuccessBackgroundColor);
                        successDialog.t(R.color.white);
                        successDialog.r(new EnrollSuccessHandler(this));
                        successDialog.n();
                    }
                } else {
                    clickListener.owner.ntdBasePage.showError(clickListener.owner, mrResponseArray.getString("STMSG"));
                }

            } catch (Exception e) {
                BasePage.closeProgressDialog();
                clickListener.owner.ntdBasePage.showError(clickListener.owner, clickListener.owner.getResources().getString(R.string.common_error));
                e.printStackTrace();
            }
        }
    }
}
