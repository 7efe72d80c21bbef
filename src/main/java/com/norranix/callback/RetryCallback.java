package com.norranix.callback;

/**
 * Answer of the wallet choice, and the call to clear a screen's entered data.
 */
public interface RetryCallback {
    void onWalletSelected(int which);

    void onDataReset();
}
