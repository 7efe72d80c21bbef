/*
 * Fills a list with transactions, one row per item in the given layout, showing the service, the
 * customer number with the transaction number, the amount, the status and the date.
 */
package com.norvalia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.R;
import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

/**
 * Rows of transactions: service, number, amount, status and date.
 */
public class TransactionReportAdapter extends ArrayAdapter<TransactionItem> {
    private final int layout;

    public TransactionReportAdapter(Context context, int layout, ArrayList<TransactionItem> transactions) {
        super(context, layout, transactions);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A row handed back for reuse is refilled rather than inflated again. Every text is set
        // below, so nothing from the earlier item stays.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        // For example, customer 9876543210 with transaction 1234 shows as "9876543210  #1234", and
        // an amount of 150 shows as the rupee sign followed by 150.
        TransactionItem item = getItem(position);
        ((TextView) row.findViewById(R.id.trn_service)).setText(item.getServiceName());
        ((TextView) row.findViewById(R.id.trn_number)).setText(item.getCustomerNo() + "  #" + item.getTransactionNo());
        ((TextView) row.findViewById(R.id.trn_amount)).setText("\u20B9" + item.getAmount());
        ((TextView) row.findViewById(R.id.trn_status)).setText(item.getStatus());
        ((TextView) row.findViewById(R.id.trn_date)).setText(item.getDate());
        return row;
    }
}
