/*
 * Lists each downline member's firm name, outstanding and balance from the static result list that
 * MemberOutstandingTask filled before this page opened. PlainPage supplies the layout, the title
 * and the back step to the reports.
 */
package com.norranix;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.norvalia.task.MemberOutstandingTask;

import java.util.ArrayList;

/**
 * The outstanding of the downline members that MemberOutstandingTask fetched, opened from the
 * reports; back returns to them.
 */
public class MemberOutstanding extends PlainPage {
    public MemberOutstanding() {
        super(R.string.moutstanding, ReportList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        // Reads the task's shared list as it stands when the page is created, so an empty list
        // gives an empty page.
        for (com.norvalia.data.MemberOutstanding member : MemberOutstandingTask.resultList) {
            rows.add(member.getFirmName() + "\nOutstanding \u20B9" + member.getOutstanding() + "   Balance \u20B9"
                    + member.getBalance());
        }
        showRows(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
    }
}
