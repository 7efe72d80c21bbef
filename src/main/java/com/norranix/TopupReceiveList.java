package com.norranix;

/**
 * The top-ups the user received, opened from the reports; back returns to them.
 */
public class TopupReceiveList extends PlainPage {
    public TopupReceiveList() {
        super(R.string.topuprcv, ReportList.class);
    }
}
