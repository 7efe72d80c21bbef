package com.norvalia.listeners;

/**
 * The home page's own actions, started from its tiles.
 */
public interface HomeActionListener {
    void startAepsService();

    /** Opens the page after making sure its session can be had. */
    void onSessionChecked(int pageId);

    /** Shows the status message of the last reply. */
    void showMessageDialog();
}
