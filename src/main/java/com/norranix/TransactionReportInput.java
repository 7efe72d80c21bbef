package com.norranix;

import android.os.Bundle;

/**
 * The choice of a transaction report, opened from the reports; it leads to the report, and back
 * returns to the reports.
 */
public class TransactionReportInput extends PlainPage {
    public TransactionReportInput() {
        super(R.string.trnreport, ReportList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNext(R.string.show_report, TransactionReport.class);
    }
}
