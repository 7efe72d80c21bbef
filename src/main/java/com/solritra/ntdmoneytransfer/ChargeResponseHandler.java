package com.solritra.ntdmoneytransfer;

import android.util.Log;

import c.c.a.a.c_2;

import com.norvalia.BasePage;
import com.norvalia.model.AppStorage;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import org.json.JSONObject;

class ChargeResponseHandler implements StringRequestListener {

    final NTDMTSend owner;
    final int mode;
    final String amount;


    ChargeResponseHandler(NTDMTSend transactionChargeFrag, int i, String str) {
        this.owner = transactionChargeFrag;
        this.mode = i;
        this.amount = str;
    }


    @Override
    public void onError(ANError anError) {
        if (anError.getErrorCode() != 0) {
            Log.d(owner.logTag, "onError errorCode : " + anError.getErrorCode());
            Log.d(owner.logTag, "onError errorBody : " + anError.getErrorBody());
            Log.d(owner.logTag, "onError errorDetail : " + anError.getErrorDetail());

        } else {
            Log.d(owner.logTag, "onError errorDetail : " + anError.getErrorDetail());
        }

        BasePage.closeProgressDialog();

        owner.ntdBasePage.showError(owner, owner.getResources().getString(R.string.common_error));

    }

    @Override
    public void onResponse(String response) {
        if (!response.isEmpty()) {
            try {

                response = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                JSONObject jsonObj = new JSONObject(response);

                Log.d(owner.logTag, "" + jsonObj);

                JSONObject statusArray = jsonObj.getJSONObject("MRRESP");
                int statusCode = statusArray.getInt("STCODE");
                BasePage.closeProgressDialog();
                if (statusCode == 0) {


                    String trnMode = (mode == 1 ? "IMPS" : "NEFT");

                    owner.chargeMessage = statusArray.getString("STMSG");

                    String confirmMessage = "Recpient Name : " + owner.selectedRecipient.getRecipientName() + "\n" +
                            "Bank Name : " + owner.selectedRecipient.getBankName() + "\n" +
                            "A/c no : " + owner.selectedRecipient.getAccountNo() + "\n" +
                            "Mobile No : " + owner.selectedRecipient.getRecipientMobile() + "\n" +
                            "Amount : " + amount + "\n" +
                            "TrnMode : " + trnMode + "\n" +
                            "Charge : " + owner.chargeMessage;


                    c_2 dialog = new c_2(owner);
                    dialog.m(AppStorage.getAppName());
                    dialog.k(confirmMessage);
                    dialog.h(R.color.dialogInfoBackgroundColor);
                    dialog.j(R.drawable.ic_dialog_info, R.color.white);
                    dialog.g(true);
                    dialog.u(owner.getString(R.string.dialog_yes_button));
                    dialog.w(R.color.dialogInfoBackgroundColor);
                    dialog.v(R.color.white);
                    dialog.q(owner.getString(R.string.dialog_no_button));
                    dialog.s(R.color.dialogInfoBackgroundColor);
                    dialog.r(R.color.white);
                    dialog.t(new ChargeConfirmHandler(this));
                    dialog.p(new c.c.a.a.j.a_2() {
                        @Override
                        public void a() {

                        }
                    });
                    dialog.n();
                } else {
                    owner.ntdBasePage.showError(owner, statusArray.getString("STMSG"));
                    owner.chargeMessage = "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                BasePage.closeProgressDialog();
                owner.ntdBasePage.showError(owner, owner.getResources().getString(R.string.common_error));
            }
        }
    }
}
