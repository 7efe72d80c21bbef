package com.norranix;

/**
 * The change of the user's password, opened from the settings; back returns to them.
 */
public class ChangePwd extends PlainPage {
    public ChangePwd() {
        super(R.string.txt_changepwd, settingList.class);
    }
}
