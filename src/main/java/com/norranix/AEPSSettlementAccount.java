package com.norranix;

/**
 * The bank account that AEPS settlements go to; back returns to the reports.
 */
public class AEPSSettlementAccount extends PlainPage {
    public AEPSSettlementAccount() {
        super(R.string.aeps_settlement_account, ReportList.class);
    }
}
