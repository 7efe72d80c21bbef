package com.norranix;

import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

/**
 * The choice of a scan and pay report, opened from the reports: Show Report fetches it and opens
 * the report, or shows the portal's message; back returns to the reports.
 */
public class ScanQRPayReportInput extends TransactionReportInput {
    /** The payments of the last scan and pay report, kept for the screen that shows them. */
    public static ArrayList<TransactionItem> scanQRPayList = new ArrayList<>();

    public ScanQRPayReportInput() {
        super(R.string.scanpayreport, ScanQRPayReport.class, "SQRRPT", "GetScanQRPayReport");
    }

    @Override
    protected void keep(ArrayList<TransactionItem> transactions) {
        scanQRPayList = transactions;
    }
}
