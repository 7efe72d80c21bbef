/*
 * Shows AEPS or mATM report rows in a RecyclerView, titling every row by the adapter's mode rather
 * than by anything in the row.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.data.AepsReportItem;

import java.util.ArrayList;

/**
 * AEPS or mATM transactions ("aeps" or "matm" mode), each row titled by its mode.
 */
public class AepsReportAdapter extends RecyclerView.Adapter<ReportRowHolder> {
    private final ArrayList<AepsReportItem> rows;
    private final String mode;

    public AepsReportAdapter(ArrayList<AepsReportItem> rows, Context context, String mode) {
        this.rows = rows;
        this.mode = mode;
    }

    @Override
    public ReportRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(ReportRowHolder holder, int position) {
        AepsReportItem row = rows.get(position);
        // Only an exact "matm" gives the mATM title; any other mode, null included, gives AEPS.
        // The number cell joins both numbers, e.g. customer "98" and transaction "51" give "98
        // #51".
        holder.bind("matm".equals(mode) ? "mATM" : "AEPS", row.getCustomerNo() + "  #" + row.getTransactionNo(),
                row.getAmount(), row.getStatus(), row.getDate());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
