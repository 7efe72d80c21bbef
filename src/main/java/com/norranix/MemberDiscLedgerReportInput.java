package com.norranix;

/**
 * The choice of a member's discount ledger, opened from the reports; back returns to them.
 */
public class MemberDiscLedgerReportInput extends PlainPage {
    public MemberDiscLedgerReportInput() {
        super(R.string.lbl_memberdiscledger, ReportList.class);
    }
}
