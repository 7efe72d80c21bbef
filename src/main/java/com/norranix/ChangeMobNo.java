package com.norranix;

/**
 * The change of the user's mobile number, opened from the settings; back returns to them.
 */
public class ChangeMobNo extends PlainPage {
    public ChangeMobNo() {
        super(R.string.changemobileno, settingList.class);
    }
}
