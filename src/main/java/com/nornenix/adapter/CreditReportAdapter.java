/*
 * Shows credit-card report rows in a RecyclerView through ReportRowHolder, with the holder name as
 * the title and the card number in the number cell.
 */
package com.nornenix.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.data.CreditCardReportItem;

import java.util.ArrayList;

/**
 * Credit-card bills paid: holder, card, amount, status and date.
 */
public class CreditReportAdapter extends RecyclerView.Adapter<ReportRowHolder> {
    /**
     * The caller's list is kept by reference, so changes to it show once the adapter is notified.
     */
    private final ArrayList<CreditCardReportItem> rows;

    /**
     * The context is not used.
     */
    public CreditReportAdapter(Context context, ArrayList<CreditCardReportItem> rows) {
        this.rows = rows;
    }

    @Override
    public ReportRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportRowHolder(parent);
    }

    @Override
    public void onBindViewHolder(ReportRowHolder holder, int position) {
        CreditCardReportItem row = rows.get(position);
        holder.bind(row.getHolderName(), row.getCardNo(), row.getAmount(), row.getStatus(), row.getDate());
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
