/*
 * Shows the utility report rows in a RecyclerView, each bound into a ReportRowHolder with the
 * service name as its title and the customer number in the number cell.
 */
package com.nornenix;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.adapter.ReportRowHolder;
import com.nornenix.data.UtilityReportItem;

import java.util.ArrayList;

/**
 * Utility bills paid: service, customer number, amount, status and date.
 */
public class UtilityReportAdapter extends RecyclerView.Adapter<ReportRowHolder> {
    /**
     * The caller's list is kept by reference, so when showReport refills it the rows change here
     * once the adapter is notified.
     */
    private final ArrayList<UtilityReportItem> rows;

    /**
     * The context is not kept.
     */
    public UtilityReportAdapter(ArrayList<UtilityReportItem> rows, Context context) {
        this.rows = rows;
    }

    @Override
    public ReportRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(ReportRowHolder holder, int position) {
        UtilityReportItem row = rows.get(position);
        holder.bind(row.getServiceName(), row.getCustomerNo(), row.getAmount(), row.getStatus(), row.getDate());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
