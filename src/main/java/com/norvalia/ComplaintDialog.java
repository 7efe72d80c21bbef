/*
 * A dialog that shows a transaction number and mobile number, lets the user pick a complaint
 * remark from a spinner, and registers the complaint through ComplaintRegisterTask. The
 * constructor only stores the values. onCreateView inflates the layout, finds the views and fills
 * the spinner. onActivityCreated runs after it, so it can put the stored texts into those views
 * and attach the listeners. The result is read from AppSession rather than from the callback's
 * argument.
 */
package com.norvalia;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvalia.CustomSpinners.CustomSpinner;
import com.norvalia.interfaces.ResponseListener;
import com.norvalia.data.AppSession;
import com.norvalia.tasks.ComplaintRegisterTask;
import com.crashlytics.android.Crashlytics;

/**
 * Lint's fragment check is suppressed because this dialog receives its data through a constructor
 * with arguments instead of a Bundle.
 */
@SuppressLint("ValidFragment")
public class ComplaintDialog extends DialogFragment {
    TextView trnNoView, mobileView;
    Button submitButton;
    /**
     * selectedRemark starts empty, so pressing submit before choosing a remark sends a message
     * that begins with " Trn No.".
     */
    String trnNumber, mobileNumber, selectedRemark = "";
    Context context;
    CustomSpinner remarkSpinner;

    public ComplaintDialog(Context context, String trnNo, String mobileNo) {
        this.context = context;
        trnNumber = trnNo;
        mobileNumber = mobileNo;
    }

    /**
     * The remark and transaction number are joined into one text: remark "Wrong Amount Recharge"
     * and trnno "123" become "Wrong Amount Recharge Trn No.: 123".
     */
    public void submitComplaint(String trnno, String remark) {
        try {
            // Without a connection no request is made and the check-internet error message is
            // shown instead.
            if (BasePage.isInternetAvailable(getActivity())) {
                new ComplaintRegisterTask(getActivity(), new ResponseListener() {
                    @Override
                    public void onResponse(String status) {
                        // The dialog closes only when AppSession holds status code "0". The server
                        // message is shown as a toast in every case, so on failure the user sees
                        // it and can try again.
                        if (AppSession.getStatusCode().equals("0")) {
                            getDialog().dismiss();
                        }
                        Toast.makeText(context, AppSession.getStatusMessage(), Toast.LENGTH_LONG).show();
                    }
                }, "1", remark + " Trn No." + ":" + " " + trnno).sendRequest("ComplaintRegister");

            } else {
                BasePage.showMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception e) {
            // Exceptions are printed, reported to Crashlytics and then dropped, so the dialog
            // stays open.
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        trnNoView.setText(trnNumber);
        mobileView.setText(mobileNumber);

        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitComplaint(trnNumber, selectedRemark);
            }
        });

        remarkSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // This text must match the placeholder passed to setItems exactly. Choosing the
                // placeholder after a real remark leaves the earlier remark in selectedRemark.
                if (!parent.getSelectedItem().equals("--- Select Remark ---")) {
                    selectedRemark = parent.getSelectedItem().toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with no parent, so the dialog itself hosts it.
        View rootView = inflater.inflate(R.layout.custom_complaint_dialog, null, false);

        trnNoView = (TextView) rootView.findViewById(R.id.trnno);
        mobileView = (TextView) rootView.findViewById(R.id.mobileno);
        submitButton = (Button) rootView.findViewById(R.id.btnSubmit);
        remarkSpinner = (CustomSpinner) rootView.findViewById(R.id.number_spinner);
        getDialog().setTitle("Complaint");

        String[] remarkArray = {"Customer Not Get Balance", "Wrong Operator Recharge", "Wrong Sub ID Recharge",
                "Wrong Number Recharge", "Wrong Amount Recharge", "Late Recharge Success", "Wrong Benefit Recharge",
                "Double Recharge Success"};
        // The second argument is the placeholder entry that the selection listener ignores.
        remarkSpinner.setItems(remarkArray, "--- Select Remark ---");
        return rootView;
    }
}
