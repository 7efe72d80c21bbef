package com.norranix;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.norvalia.data.MemberInfo;

import java.util.ArrayList;

/**
 * The downline members that the local store keeps, opened from the reports; back returns to them.
 */
public class MemberList extends PlainPage {
    public MemberList() {
        super(R.string.lbl_memberlst, ReportList.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> rows = new ArrayList<>();
        for (MemberInfo member : getMemberList(this, "")) {
            rows.add(member.getFirmName() + "  " + member.getMobileNo() + "  (" + member.getMemberCode() + ")");
        }
        showRows(new ArrayAdapter<>(this, R.layout.listview_raw, rows));
    }
}
