package com.solritra.ntdmoneytransfer;

import com.dialogs.styled.core.Closure;

/**
 * Runs when the enrollment success dialog's OK is pressed: it fills the sender field with the
 * enrolled mobile, starts the submit button's spinner and loads that sender.
 */
class EnrollSuccessHandler implements Closure {

    final EnrollResponseHandler responseHandler;

    EnrollSuccessHandler(EnrollResponseHandler enrollResponseHandler) {
        this.responseHandler = enrollResponseHandler;
    }

    @Override
    public void exec() {
        responseHandler.clickListener.owner.submitButton.startLoading();
        responseHandler.clickListener.owner.senderMobileInput.setText(responseHandler.mobile);
        responseHandler.clickListener.owner.fetchCustomer(responseHandler.mobile);
    }
}
