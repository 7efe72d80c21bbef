/*
 * Collects a beneficiary's name, mobile, bank, IFSC and account number, stops at the first empty
 * one, and posts an NADB add request for the sender saved in PreferenceHelper. On success the
 * screen returns RESULT_OK and closes. Otherwise it shows the session's status message and stays
 * open with the form as typed.
 */
package com.solritra.ntdmoneytransfer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.norvalia.BasePage;
import com.norvalia.RequestFactory;
import com.norvalia.common.AppStorage;
import com.norvalia.data.AppSession;

import org.json.JSONObject;

/**
 * The add-beneficiary screen that the send-money screen's menu opens: the beneficiary is added to
 * the sender that screen loaded, and RESULT_OK takes it back to a list that holds it.
 */
public class NTDAddRecipient extends AppCompatActivity {
    final NTDBasePage ntdBasePage = new NTDBasePage();
    EditText[] inputs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ntd_add_recipient);
        setTitle(R.string.ntd_add_beneficiary);
        // The order matters: the messages in addRecipient match these positions, and values[0..4]
        // go to recipientAddRequest as name, mobile, bank, IFSC and account.
        inputs = new EditText[]{findViewById(R.id.RecipientName), findViewById(R.id.RecipientMob),
                findViewById(R.id.RecipientBank), findViewById(R.id.RecipientIfsc), findViewById(R.id.RecipientAccountNo)};
        findViewById(R.id.btnAddRecipient).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addRecipient();
            }
        });
    }

    void addRecipient() {
        String[] messages = {"Kindly Provide Beneficiary Name", "Kindly Provide Beneficiary Mobile No.",
                "Kindly Provide Bank Name", "Kindly Provide IFSC", "Kindly Provide Account No."};
        String[] values = new String[inputs.length];
        // Checks stop at the first empty field. For example, a name with no mobile shows "Kindly
        // Provide Beneficiary Mobile No.", focuses the mobile box, and leaves bank, IFSC and
        // account unchecked.
        for (int i = 0; i < inputs.length; i++) {
            values[i] = inputs[i].getText().toString();
            if (values[i].isEmpty()) {
                ntdBasePage.showError(this, messages[i]);
                inputs[i].requestFocus();
                return;
            }
        }

        // The sender number is the one the send-money screen saved; if none was saved, it is the
        // empty string.
        String requestBody = RequestFactory.recipientAddRequest("NADB",
                new PreferenceHelper(this).getString(PreferenceHelper.KEY_SENDER, ""),
                values[0], values[1], values[2], values[3], values[4]);
        BasePage.showProgressDialog(this);
        BasePage.postRequest(AppStorage.getBaseUrl() + "DMRService.asmx", requestBody, "NTD_AddBeneficiary",
                new BasePage.ReplyCallback() {
                    @Override
                    public void onReply(JSONObject reply) {
                        // The dialog closes before the branch, so it goes away on both outcomes.
                        // The outcome is read from AppSession's status code, where "0" means the
                        // beneficiary was added.
                        BasePage.closeProgressDialog();
                        if (AppSession.getStatusCode().equals("0")) {
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ntdBasePage.showError(NTDAddRecipient.this, AppSession.getStatusMessage());
                        }
                    }
                });
    }
}
