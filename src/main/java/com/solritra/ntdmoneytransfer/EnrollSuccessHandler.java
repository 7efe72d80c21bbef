package com.solritra.ntdmoneytransfer;

import c.c.a.a.j.a_2;

class EnrollSuccessHandler implements a_2 {

    final EnrollResponseHandler responseHandler;

    EnrollSuccessHandler(EnrollResponseHandler enrollResponseHandler) {
        this.responseHandler = enrollResponseHandler;
    }

    @Override
    public void a() {
        responseHandler.clickListener.owner.submitButton.R();
        responseHandler.clickListener.owner.senderMobileInput.setText(responseHandler.mobile);
        responseHandler.clickListener.owner.fetchCustomer(responseHandler.mobile);
    }
}
