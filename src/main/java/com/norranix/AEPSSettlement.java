package com.norranix;

/**
 * The settlement of the AEPS wallet, opened from the reports; back returns to them.
 */
public class AEPSSettlement extends PlainPage {
    public AEPSSettlement() {
        super(R.string.aeps_settlement, ReportList.class);
    }
}
