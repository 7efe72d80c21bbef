package com.norvalia.listener;

/**
 * The screen that shows a topup request's dialog: told when the request was accepted or rejected.
 */
public interface TopupCallback {
    void onTopupCompleted();
}
