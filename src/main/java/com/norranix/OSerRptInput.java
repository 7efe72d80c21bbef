package com.norranix;

/**
 * The choice of an offline services report, opened from the reports; back returns to them.
 */
public class OSerRptInput extends PlainPage {
    public OSerRptInput() {
        super(R.string.offlineservices, ReportList.class);
    }
}
