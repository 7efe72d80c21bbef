/*
 * Builds an alert whose single button opens the app's store listing through a market URI made from
 * the package name that AppStorage returns.
 */
package com.norranix;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norvalia.common.AppStorage;

/**
 * Asks the user to update the app, when the portal no longer serves this version.
 */
public class MessageDialogFragment extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // No negative button is set and cancelable is left at its default, so back or a touch
        // outside can close the dialog without updating.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(R.string.update_text)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme hands the listing to the store app, and the id must be
                        // the package name for the right listing to open.
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + AppStorage.getPackageName())));
                    }
                })
                .create();
    }
}
