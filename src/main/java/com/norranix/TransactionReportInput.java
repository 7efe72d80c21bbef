/*
 * Shows a single Show Report button on a plain page. A tap runs TransactionReportTask with the
 * request type and web method given to the constructor. On a "0" status it hands the rows to keep,
 * opens the report screen and closes this page. Subclasses such as the scan and pay input pass
 * their own title, report screen, type and method, and override keep to store the rows elsewhere.
 */
package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norvalia.BasePage;
import com.norvalia.callbacks.TransactionListCallback;
import com.norvalia.data.AppSession;
import com.norvalia.model.TransactionItem;
import com.norvalia.task.TransactionReportTask;

import java.util.ArrayList;

/**
 * The choice of a transaction report, opened from the reports: Show Report fetches it and opens
 * the report, or shows the portal's message; back returns to the reports.
 */
public class TransactionReportInput extends PlainPage {
    private final Class<?> report;
    private final String requestType;
    private final String method;

    /**
     * Android creates activities through the no-argument constructor, which gives the general
     * transaction report with type TRNRPT.
     */
    public TransactionReportInput() {
        this(R.string.trnreport, TransactionReport.class, "TRNRPT", "GetTransactionReport");
    }

    protected TransactionReportInput(int title, Class<?> report, String requestType, String method) {
        super(title, ReportList.class);
        this.report = report;
        this.requestType = requestType;
        this.method = method;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showButton(R.string.show_report, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReport();
            }
        });
    }

    private void showReport() {
        BasePage.showProgressDialog(this);
        new TransactionReportTask(this, new TransactionListCallback() {
            @Override
            public void onResponse(ArrayList<TransactionItem> transactions) {
                BasePage.closeProgressDialog();
                // Success is judged by the status the last reply left in AppSession, not by the
                // list, so an empty list with status "0" still opens the report.
                if (AppSession.getStatusCode().equals("0")) {
                    keep(transactions);
                    startActivity(new Intent(TransactionReportInput.this, report));
                    finish();
                } else {
                    BasePage.showMessage(TransactionReportInput.this, AppSession.getStatusMessage(), R.drawable.error);
                }
            }
        }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE").callService(requestType, method);
    }

    /** Keeps the report's rows for the screen that shows them. */
    protected void keep(ArrayList<TransactionItem> transactions) {
        TransactionReportTask.transactionList = transactions;
    }
}
