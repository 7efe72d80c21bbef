package com.norranix;

/**
 * The change of the user's SMS PIN, opened from the settings; back returns to them.
 */
public class ChangeSmspin extends PlainPage {
    public ChangeSmspin() {
        super(R.string.txt_changesmspin, settingList.class);
    }
}
