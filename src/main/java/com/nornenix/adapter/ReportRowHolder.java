/*
 * Inflates the shared transaction row layout and fills its five text views, so each NP report
 * adapter draws its rows the same way.
 */
package com.nornenix.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.R;

/**
 * A row of an NP report: title, number, amount, status and date.
 */
public class ReportRowHolder extends RecyclerView.ViewHolder {

    public ReportRowHolder(ViewGroup parent) {
        // Passing false lets the RecyclerView attach the row itself; the parent only supplies the
        // layout parameters.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.trnreport_custom_row, parent, false));
    }

    /**
     * The amount is shown after a rupee sign, e.g. "250" becomes "₹250"; the other four strings
     * are shown as given.
     */
    public void bind(String title, String number, String amount, String status, String date) {
        ((TextView) itemView.findViewById(R.id.trn_service)).setText(title);
        ((TextView) itemView.findViewById(R.id.trn_number)).setText(number);
        ((TextView) itemView.findViewById(R.id.trn_amount)).setText("\u20B9" + amount);
        ((TextView) itemView.findViewById(R.id.trn_status)).setText(status);
        ((TextView) itemView.findViewById(R.id.trn_date)).setText(date);
    }
}
