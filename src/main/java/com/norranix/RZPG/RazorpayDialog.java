package com.norranix.RZPG;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.norranix.R;

/**
 * The report of the top-ups paid through Razorpay, opened over the reports.
 */
public class RazorpayDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.razorpayreport)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
