package com.norranix;

/**
 * The choice of an AEPS report, opened from the reports; back returns to them.
 */
public class AEPSRptInput extends PlainPage {
    public AEPSRptInput() {
        super(R.string.aeps_report, ReportList.class);
    }
}
