/*
 * Validates the sender registration form when its register button is pressed, then posts the
 * enrollment request. It reads the fields NTDMTSend exposes for the registration dialog and checks
 * them in form order. The first failure shows a message, focuses that field and stops, so no
 * request is sent until every check passes. A valid form becomes an NTD_CustomerEnroll SOAP
 * request. The reply goes to EnrollResponseHandler, which also receives the sender mobile for
 * later use.
 */
package com.solritra.ntdmoneytransfer;

import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.RequestFactory;
import com.norvalia.common.AppStorage;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;

class EnrollClickListener implements View.OnClickListener {

    final NTDMTSend owner;

    EnrollClickListener(NTDMTSend owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Values are taken exactly as typed, without trimming.
        String senderMobile = owner.regMobileInput.getText().toString();
        String senderFName = owner.firstNameInput.getText().toString();
        String senderLName = owner.lastNameInput.getText().toString();
        String senderAddr1 = owner.address1Input.getText().toString();
        String senderAddr2 = owner.address2Input.getText().toString();
        String senderAddr3 = owner.address3Input.getText().toString();
        String senderPincode = owner.pincodeInput.getText().toString();
        String senderCity = owner.cityInput.getText().toString();

        // The checks run in the same order as the form fields, so the first empty or invalid field
        // from the top is the one reported.
        if (senderMobile.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Mobile No.");
            owner.regMobileInput.requestFocus();
            return;
        }

        // Only the length is checked. For example, "98765" (5 characters) fails, while any
        // 10-character text passes this check.
        if (senderMobile.length() != 10) {
            owner.ntdBasePage.showError(owner, "Kindly Provide 10 Digit Sender Mobile No.");
            owner.regMobileInput.requestFocus();
            return;
        }

        if (senderFName.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Name");
            owner.firstNameInput.requestFocus();
            return;
        }

        // First and last name share one message. Each address line is required too, although
        // address3 is pre-filled with the state name in onCreate.
        if (senderLName.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Name");
            owner.lastNameInput.requestFocus();
            return;
        }

        if (senderAddr1.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Address");
            owner.address1Input.requestFocus();
            return;
        }

        if (senderAddr2.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Address");
            owner.address2Input.requestFocus();
            return;
        }

        if (senderAddr3.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Address");
            owner.address3Input.requestFocus();
            return;
        }

        if (senderPincode.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender Pincode");
            owner.pincodeInput.requestFocus();
            return;
        }

        if (senderCity.isEmpty()) {
            owner.ntdBasePage.showError(owner, "Kindly Provide Sender City");
            owner.cityInput.requestFocus();
            return;
        }

        // A Spinner reports a negative position (INVALID_POSITION) when nothing is selected, for
        // example when the state list is empty.
        int selectedStatePosition = owner.stateSpinner.getSelectedItemPosition();
        if (selectedStatePosition < 0) {
            owner.ntdBasePage.showError(owner, "Kindly Select Sender State");
            owner.stateSpinner.requestFocus();
            return;
        }

        // The selected position indexes stateList, the same list that backs the spinner's adapter,
        // so the state name sent matches the visible choice.
        String requestBody = RequestFactory.enrollRequest("NCENR",
                senderMobile, senderFName, senderLName, senderAddr1, senderAddr2,
                senderAddr3, senderPincode, senderCity,
                owner.stateList.get(owner.stateSpinner.getSelectedItemPosition()).getStateName());

        // Wrapped for the NTD_CustomerEnroll action; the progress dialog opened next is closed by
        // EnrollResponseHandler on every path.
        requestBody = BasePage.buildSoapRequest(requestBody, "NTD_CustomerEnroll");
        BasePage.showProgressDialog(owner);
        ANRequest.PostRequestBuilder anRequest = AndroidNetworking.post(AppStorage.getBaseUrl() + "DMRService.asmx");
        anRequest.setContentType("application/soap+xml");
        anRequest.addByteBody(requestBody.getBytes());
        anRequest.setTag("NTD_CustomerEnroll");
        anRequest.setPriority(Priority.HIGH);
        // The mobile is passed separately because EnrollResponseHandler clears regMobileInput
        // before EnrollSuccessHandler needs the number.
        anRequest.build().getAsString(new EnrollResponseHandler(this, senderMobile));
    }
}
