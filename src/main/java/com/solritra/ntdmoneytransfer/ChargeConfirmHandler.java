/*
 * Yes-button action of the charge confirmation dialog: starts the transfer using the amount and
 * mode held by the charge handler.
 */
package com.solritra.ntdmoneytransfer;

import com.dialogs.styled.core.Closure;

class ChargeConfirmHandler implements Closure {

    final ChargeResponseHandler chargeHandler;

    ChargeConfirmHandler(ChargeResponseHandler chargeResponseHandler) {
        this.chargeHandler = chargeResponseHandler;
    }

    @Override
    public void exec() {
        chargeHandler.owner.submitTransfer(chargeHandler.amount, chargeHandler.mode);
    }
}
