package com.norranix;

/**
 * The top-ups the user made, opened from the reports; back returns to them.
 */
public class TopupList extends PlainPage {
    public TopupList() {
        super(R.string.topuplist, ReportList.class);
    }
}
