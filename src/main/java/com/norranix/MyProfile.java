package com.norranix;

import android.os.Bundle;

import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.data.AppSession;
import com.norvalia.model.StateItem;

/**
 * The user's profile as the session keeps it, opened from the settings; it leads to the edit form,
 * and back returns to the settings.
 */
public class MyProfile extends PlainPage {
    public MyProfile() {
        super(R.string.mydetails, settingList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String state = "";
        for (StateItem item : getStateList(this, DatabaseHelper.STATE_TABLE)) {
            state = item.getStateId() == AppSession.getStateId() ? item.getStateName() : state;
        }
        showText(AppSession.getFirmName() + "\n" + AppSession.getFirstName() + " " + AppSession.getLastName()
                + "\n" + AppSession.getAddress() + " " + AppSession.getPincode() + "\n" + state
                + "\n" + AppSession.getEmail() + "\nAadhaar " + AppSession.getAadharNo()
                + "\nPAN " + AppSession.getPanNo());
        showNext(R.string.editprofile, EditProfile.class);
    }
}
