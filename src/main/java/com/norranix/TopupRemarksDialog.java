/*
 * Lets the user accept or reject a pending topup with optional remarks. The amount, oid and
 * request reference travel in the arguments Bundle. onActivityCreated reads them back after
 * onCreateView has bound the views, then fills in the text and wires both buttons to submitTopup.
 * submitTopup checks connectivity and starts a TopupRequest. Its listener decides the outcome from
 * AppSession rather than from the response string: on success it shows a toast, dismisses the
 * dialog and tells the host activity through TopupCallback; otherwise it dismisses and shows an
 * error message.
 */
package com.norranix;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norvalia.BasePage;
import com.norvalia.data.AppSession;
import com.norvalia.interfaces.ResponseListener;
import com.norvalia.listener.TopupCallback;
import com.norvalia.request.TopupRequest;
import com.crashlytics.android.Crashlytics;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Dialog showing a topup's amount and oid that sends it as accepted ("1") or rejected ("9")
 * through TopupRequest.
 */
public class TopupRemarksDialog extends DialogFragment {

    /**
     * Set from getActivity() in onActivityCreated and used later by the success toast inside the
     * response listener.
     */
    Context context;
    EditText remarksInput;
    TextInputLayout remarksLayout;
    TextView oidText, amountText;
    Button acceptButton, rejectButton;
    /**
     * remarks is overwritten on every button click. The other three come from the arguments.
     */
    String remarks, amount, oid, requestRef;

    /** The framework makes the dialog again with this constructor, and its values come back from the arguments. */
    public TopupRemarksDialog() {
    }

    /**
     * Values are kept in the arguments Bundle, so they outlive the fragment being made again.
     */
    public TopupRemarksDialog(Context context, String amount, String oid, String requestRef) {
        Bundle args = new Bundle();
        args.putString("amount", amount);
        args.putString("oid", oid);
        args.putString("requestRef", requestRef);
        setArguments(args);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // Read here rather than in onCreateView because the text views are filled right after, and
        // onCreateView has already bound them.
        amount = getArguments().getString("amount");
        oid = getArguments().getString("oid");
        requestRef = getArguments().getString("requestRef");

        amountText.setText(amount);
        oidText.setText(oid);
        rejectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reject and accept read the remarks text at the moment of the click.
                remarks = remarksInput.getText().toString();
                // Remarks are sent as typed, including an empty string, because no check is made
                // before submitting.
                submitTopup(amount, oid, remarks, "9");
            }
        });

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarks = remarksInput.getText().toString();
                submitTopup(amount, oid, remarks, "1");
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trl_customdialoglayout, null, false);

        remarksInput = (EditText) rootView.findViewById(R.id.remarks);
        remarksLayout = (TextInputLayout) rootView.findViewById(R.id.inputlayoutId);

        oidText = (TextView) rootView.findViewById(R.id.dialog_oid);
        amountText = (TextView) rootView.findViewById(R.id.topup_amnt);

        acceptButton = (Button) rootView.findViewById(R.id.btnAccept);
        rejectButton = (Button) rootView.findViewById(R.id.btnReject);

        BaseActivity baseActivity = new BaseActivity();

        remarksLayout.setHint("Remarks");

        getDialog().setTitle("Topup");

        return rootView;
    }

    /**
     * requestType is the code chosen by the button. requestRef is not a parameter: it is read from
     * the field filled from the arguments.
     */
    public void submitTopup(String amount, String oid, String remarks, String requestType) {

        try {
            // With no connection, an error message is shown and the dialog stays open, so the user
            // can try again.
            if (BasePage.isInternetAvailable(getActivity())) {
                // The request takes oid, amount, type, reference and remarks in that order,
                // followed by three empty strings.
                TopupRequest topup = new TopupRequest(getActivity(), new ResponseListener() {
                    @Override
                    public void onResponse(String result) {
                        // The result string is not read. The outcome comes from AppSession, where
                        // status "0" means success.
                        if (AppSession.getStatusCode().equals("0")) {
                            Toast.makeText(context, AppSession.getStatusMessage(), Toast.LENGTH_LONG).show();
                            // Dismissed before notifying the host, so the dialog is gone by the
                            // time the host reacts.
                            getDialog().dismiss();

                            ((TopupCallback) getActivity()).onTopupCompleted();

                        } else {
                            // Failure also closes the dialog. The error is then shown on the host
                            // activity with the AppSession message.
                            getDialog().dismiss();
                            BasePage.showMessage(getActivity(), AppSession.getStatusMessage(), R.drawable.error);

                        }
                    }
                }, oid, amount, requestType, requestRef, remarks, "", "", "");
                // The listener above runs later with the result. This method returns straight
                // after starting the request.
                topup.execute("TopupRequestAction");
            } else {
                BasePage.showMessage(getActivity(),
                        getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception ex) {
            // Any exception while building or starting the request is printed and reported to
            // Crashlytics, and the dialog remains open.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

}
