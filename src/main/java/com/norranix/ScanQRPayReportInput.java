package com.norranix;

import android.os.Bundle;

import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

/**
 * The choice of a scan and pay report, opened from the reports; it leads to the report, and back
 * returns to the reports.
 */
public class ScanQRPayReportInput extends PlainPage {
    /** The payments of the last scan and pay report, kept for the screen that shows them. */
    public static ArrayList<TransactionItem> scanQRPayList = new ArrayList<>();

    public ScanQRPayReportInput() {
        super(R.string.scanpayreport, ReportList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showNext(R.string.show_report, ScanQRPayReport.class);
    }
}
