package com.solritra.ntdmoneytransfer;

import android.content.Context;

import com.norvalia.BasePage;

/**
 * The money-transfer screens' messages, in the app's message dialog.
 */
public class NTDBasePage {
    public void showError(Context context, String message) {
        BasePage.showMessage(context, message, R.drawable.ic_dialog_error);
    }

    public void showSuccess(Context context, String message) {
        BasePage.showMessage(context, message, R.drawable.ic_success);
    }
}
