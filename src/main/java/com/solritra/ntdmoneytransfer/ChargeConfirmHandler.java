package com.solritra.ntdmoneytransfer;

import c.c.a.a.j.a_2;

class ChargeConfirmHandler implements a_2 {

    final ChargeResponseHandler chargeHandler;

    ChargeConfirmHandler(ChargeResponseHandler chargeResponseHandler) {
        this.chargeHandler = chargeResponseHandler;
    }

    @Override
    public void a() {
        chargeHandler.owner.submitTransfer(chargeHandler.amount, chargeHandler.mode);
    }
}
