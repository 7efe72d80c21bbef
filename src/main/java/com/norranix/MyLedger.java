package com.norranix;

/**
 * The user's own ledger, opened from the reports; back returns to them.
 */
public class MyLedger extends PlainPage {
    public MyLedger() {
        super(R.string.lbl_myledger, ReportList.class);
    }
}
