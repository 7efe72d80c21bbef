package com.norranix;

/**
 * The ledger of a downline member, opened from the reports; back returns to them.
 */
public class MemberLedger extends PlainPage {
    public MemberLedger() {
        super(R.string.lbl_memberledger, ReportList.class);
    }
}
