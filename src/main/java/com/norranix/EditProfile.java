/*
 * Edits the signed-in profile. onCreate copies the stored values into the form and preselects the
 * stored state from the local state table; the update button checks the form and sends an
 * EditMyProfile request through ProfileUpdateRequest. The private string fields are shared by
 * onCreate and the button listener, which reloads them from the views on each press. On success it
 * copies them back into AppSession (firm name excepted), and the OK button opens MyProfile. The
 * firm name sits in a TextView, so it is shown and sent but not edited here.
 */
package com.norranix;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.view.GravityCompat;

import com.norvalia.BasePage;
import com.norvalia.GlobalState;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.adapter.StateAdapter;
import com.norvalia.interfaces.ResponseListener;
import com.norvalia.data.AppSession;
import com.norvalia.model.StateItem;
import com.crashlytics.android.Crashlytics;
import com.norranix.handler.CrashHandler;

import java.util.ArrayList;

/**
 * Edit form filled from AppSession. After the server reports success, the edited values are
 * written back into AppSession.
 */
public class EditProfile extends BaseActivity {

    private TextView firmView;
    private EditText firstNameInput;
    private EditText lastNameInput;
    private EditText addressInput;
    private EditText panInput;
    private EditText aadharInput;
    private EditText pincodeInput;
    private EditText emailInput;
    private Spinner stateSpinner;
    /**
     * Working copies of the form values. onCreate fills them from AppSession and each button press
     * overwrites them from the views, so the response listener uses the values from the last
     * press.
     */
    private String firmName;
    private String firstName;
    private String lastName;
    private String address;
    private String aadharNumber;
    private String panNumber;
    private String pincode;
    private String email;
    StateAdapter stateAdapter;
    ArrayList<StateItem> states;

    /**
     * Builds a new StateAdapter over states and sets it on the spinner; a null list leaves the
     * spinner without an adapter. Exceptions are logged and reported, not thrown.
     */
    public void populateStateSpinner() {
        try {
            if (states != null) {
                stateAdapter = new StateAdapter(EditProfile.this,
                        R.layout.listview_raw, states);
                stateAdapter.notifyDataSetChanged();
                stateSpinner.setAdapter(stateAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }
    /**
     * An open drawer is only closed. Otherwise this screen finishes without setting a result, and
     * MyProfile is started with CLEAR_TOP, which closes the activities above an existing MyProfile
     * in the task.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            finish();
            Intent intent = new Intent(EditProfile.this, MyProfile.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editprofile);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(
                getResources().getColor(R.color.statusBarColor)));
        actionBar.setTitle(Html.fromHtml("<font color='#FFFFFF'>"
                + getResources().getString(R.string.editprofile)
                + "</font>"));

        firmView = (TextView) findViewById(R.id.editpro_firm);
        firstNameInput = (EditText) findViewById(R.id.editpro_fname);
        lastNameInput = (EditText) findViewById(R.id.editpro_lname);
        addressInput = (EditText) findViewById(R.id.editpro_address1);
        panInput = (EditText) findViewById(R.id.pancard);
        aadharInput = (EditText) findViewById(R.id.aadharno);
        pincodeInput = (EditText) findViewById(R.id.pincode);
        emailInput = (EditText) findViewById(R.id.editpro_email);
        stateSpinner = (Spinner) findViewById(R.id.sState);
        Button btnUpdateProfile = (Button) findViewById(R.id.btn_editpro);

        firmName = AppSession.getFirmName();
        firstName = AppSession.getFirstName();
        lastName = AppSession.getLastName();
        address = AppSession.getAddress();
        aadharNumber=AppSession.getAadharNo();
        panNumber=AppSession.getPanNo();
        pincode=AppSession.getPincode();
        email=AppSession.getEmail();

        firmView.setText(firmName);
        firstNameInput.setText(firstName);
        lastNameInput.setText(lastName);
        addressInput.setText(address);
        aadharInput.setText(aadharNumber);
        panInput.setText(panNumber);
        pincodeInput.setText(pincode);
        emailInput.setText(email);

        // The spinner must be filled from this list before setSelection below, so the index refers
        // to these same rows.
        states = getStateList(EditProfile.this, DatabaseHelper.STATE_TABLE);
        populateStateSpinner();
        // Preselect the state stored in the profile
        boolean found = false;
        // Defaults to the first state when no row matches; the loop stops at the first row whose
        // id equals the stored one. For example, ids 5, 9, 9 with stored id 9 give index 1.
        int selectedIndex = 0;
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i).getStateId() == AppSession.getStateId()) {
                found = true;
                selectedIndex = i;
            }
            if (found) {
                break;
            }
        }
        stateSpinner.setSelection(selectedIndex);
        btnUpdateProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reread on every press, so checks and the request use the current text; the firm
                // value comes from the read-only TextView.
                firmName = firmView.getText().toString();
                firstName = firstNameInput.getText().toString();
                lastName = lastNameInput.getText().toString();
                address = addressInput.getText().toString();
                aadharNumber=aadharInput.getText().toString();
                panNumber=panInput.getText().toString();
                pincode=pincodeInput.getText().toString();
                email=emailInput.getText().toString();

                // Only first name, last name and address are required. They are checked in that
                // order, and the first empty one gets the message and the focus. Every other field
                // is sent as typed, even when empty.
                if (firstName.length() == 0) {
                    BasePage.showMessage(EditProfile.this, getResources().getString(R.string.plsenterfname), R.drawable.error);
                    firstNameInput.requestFocus();
                    return;
                }
                else if (lastName.length() == 0) {
                    BasePage.showMessage(EditProfile.this, getResources().getString(R.string.plsenterlname), R.drawable.error);
                    lastNameInput.requestFocus();
                    return;
                }

                else if (address.length() == 0) {
                    BasePage.showMessage(EditProfile.this, getResources().getString(R.string.plsenteradres), R.drawable.error);
                    addressInput.requestFocus();
                    return;
                } else {

                    // The selected position indexes states directly, which holds because
                    // populateStateSpinner built the adapter over this same list.
                    int stateid = states.get(stateSpinner.getSelectedItemPosition())
                            .getStateId();
                    try {
                        if (BasePage.isInternetAvailable(EditProfile.this)) {

                            // The listener reads the outcome from AppSession instead of its
                            // StatusCode argument. The state id goes out as a string, built with
                            // stateid + "".
                            com.norvalia.request.ProfileUpdateRequest updrequest = new com.norvalia.request.ProfileUpdateRequest(EditProfile.this,
                                    new ResponseListener() {
                                        @Override
                                        public void onResponse(String StatusCode) {
                                            if (AppSession.getStatusCode().equals("0")) {
                                                android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(
                                                        EditProfile.this);
                                                // set title
                                                alertDialogBuilder.setTitle(R.string.app_name);
                                                // set dialog message
                                                alertDialogBuilder.setMessage(AppSession.getStatusMessage());
                                                // OK finishes this screen and opens MyProfile with a
                                                // slide animation; unlike onBackPressed, it adds no
                                                // CLEAR_TOP flag.
                                                alertDialogBuilder.setPositiveButton("OK",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                finish();
                                                                Intent intent = new Intent(
                                                                        EditProfile.this, MyProfile.class);
                                                                EditProfile.this.overridePendingTransition(R.anim.pull_in_right,
                                                                        R.anim.push_out_left);
                                                                EditProfile.this.startActivity(intent);
                                                            }
                                                        });


                                                // Runs only on success and before the dialog is
                                                // shown, so AppSession already holds the new values
                                                // when OK opens MyProfile.
                                                AppSession.setFirstName(firstName);
                                                AppSession.setLastName(lastName);
                                                AppSession.setAddress(address);
                                                AppSession.setAadharNo(aadharNumber);
                                                AppSession.setPanNo(panNumber);
                                                AppSession.setStateId(stateid);
                                                AppSession.setPincode(pincode);
                                                AppSession.setEmail(email);


                                                // create alert dialog
                                                android.app.AlertDialog alertDialog = alertDialogBuilder.create();
                                                // show it
                                                alertDialog.show();

                                            } else {

                                                // On failure the form stays open with its text, and
                                                // AppSession keeps the old profile values.
                                                BasePage.showMessage(EditProfile.this, AppSession.getStatusMessage(), R.drawable.error);
                                            }

                                        }
                                    }, firmName, firstName, lastName, address,aadharNumber,panNumber,pincode,stateid + "", email);
                            // Sent only when a connection is available; otherwise a check-internet
                            // message is shown and nothing is sent.
                            updrequest.sendRequest("EditMyProfile");
                        } else {
                            BasePage.showMessage(EditProfile.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }

                    } catch (Exception e) {
                        // No message reaches the user here; the catch only installs CrashHandler
                        // as the default handler for uncaught exceptions.
                        Thread.setDefaultUncaughtExceptionHandler(
                                new CrashHandler(EditProfile.this));
                    }
                }

            }

        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if(GlobalState.loginCount >= GlobalState.lastIndex) {
            getMenuInflater().inflate(R.menu.menu_rt, menu);
        } else{
            getMenuInflater().inflate(R.menu.menu_signout, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both known ids go to inherited helpers, and every item counts as handled because the
        // method always returns true.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_signout:
                signOut(EditProfile.this);
                break;

            case R.id.action_recharge_status:
                showRechargeStatus(EditProfile.this);
                break;

        }
        return true;
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Closes the shared BasePage progress dialog whenever this screen leaves the foreground,
        // so an open dialog does not stay on top of the next screen.
        BasePage.closeProgressDialog();
    }
}
