/*
 * A dialog that lists recent recharges and lets the user refresh them or close it. onCreateView
 * inflates the layout and binds the list to an adapter over the static
 * LastRechargeTask.resultList, so it first shows whatever that list already holds. Nothing here
 * sends a request when the dialog opens; new data comes only from the refresh button. The refresh
 * button sends a "GetLastRecharge" request, and the status in AppSession decides whether the list
 * is rebound or an error toast is shown.
 */
package com.norvalia;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.norvalia.adapters.TransactionReportAdapter;
import com.norvalia.callbacks.TransactionListCallback;
import com.norvalia.data.AppSession;
import com.norvalia.model.TransactionItem;
import com.norvalia.tasks.LastRechargeTask;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

public class LastRechargeDialog extends DialogFragment {
    ListView listView;
    TransactionReportAdapter adapter;
    Button cancelButton, refreshButton;

    /**
     * Stops early with the check-internet message when there is no connection, so the task is only
     * created when a request can be sent.
     */
    public void loadLastRecharge() {
        try {
            if (BasePage.isInternetAvailable(getActivity())) {


                    // The callback's transactions argument is not used. The adapter is rebuilt
                    // over LastRechargeTask.resultList, so it shows whatever the task stored in
                    // that static list.
                    LastRechargeTask task = new LastRechargeTask(getActivity(), new TransactionListCallback() {
                        @Override
                        public void onResponse(ArrayList<TransactionItem> transactions) {
                            // Status code "0" means success here. Any other code leaves the old
                            // list on screen and shows the server message as a toast.
                            if (AppSession.getStatusCode().equals("0")) {
                                adapter = new TransactionReportAdapter(getActivity(), R.layout.trnreport_custom_row, LastRechargeTask.resultList);
                                listView.setAdapter(adapter);

                            } else {
                                Toast.makeText(getActivity(), AppSession.getStatusMessage(), Toast.LENGTH_LONG).show();

                            }
                        }
                    }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE");
                    task.sendRequest("GetLastRecharge");


            } else {
                BasePage.showMessage(getActivity(), getResources().getString(R.string.checkinternet), R.drawable.error);
            }
        } catch (Exception ex) {
            // Exceptions are printed and reported to Crashlytics but not shown to the user.
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The buttons were found in onCreateView, which runs before this method, so they are not
        // null here.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLastRecharge();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.lastrecharge_report, null, false);

        listView = (ListView) rootView.findViewById(R.id.listLastRecharge);

        // The first adapter uses the shared static list, which may hold results from an earlier
        // request or may be empty.
        adapter = new TransactionReportAdapter(getActivity(), R.layout.trnreport_custom_row, LastRechargeTask.resultList);
        listView.setAdapter(adapter);
        getDialog().setTitle("Recharges");
        cancelButton = (Button) rootView.findViewById(R.id.btnCancel);
        refreshButton = (Button) rootView.findViewById(R.id.btnReferesh);
        return rootView;
    }

}
