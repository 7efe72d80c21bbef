/*
 * Inflates the transaction report row layout for each payment and fills its five text fields from
 * the TransactionItem at that position.
 */
package com.norranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norranix.R;
import com.norvalia.model.TransactionItem;

import java.util.ArrayList;

/**
 * Rows of scan and pay payments: payee, number, amount, status and date.
 */
public class ScanQRPayAdapter extends RecyclerView.Adapter<ScanQRPayAdapter.PaymentHolder> {
    /**
     * Held as passed in, so later changes to the list show only after the RecyclerView is told of
     * them.
     */
    private final ArrayList<TransactionItem> payments;
    private final Context context;

    public ScanQRPayAdapter(ArrayList<TransactionItem> payments, Context context) {
        this.payments = payments;
        this.context = context;
    }

    /**
     * Keeps no view references, so every bind looks the text fields up again on the item view.
     */
    static class PaymentHolder extends RecyclerView.ViewHolder {
        PaymentHolder(View row) {
            super(row);
        }
    }

    @Override
    public PaymentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PaymentHolder(LayoutInflater.from(context).inflate(R.layout.trnreport_custom_row, parent, false));
    }

    @Override
    public void onBindViewHolder(PaymentHolder holder, int position) {
        TransactionItem payment = payments.get(position);
        // The number field joins the customer number and the transaction number, so 55 and 1234
        // show as "55  #1234"; an amount of 100 shows with the rupee sign before it.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.trn_service)).setText(payment.getServiceName());
        ((TextView) row.findViewById(R.id.trn_number)).setText(payment.getCustomerNo() + "  #" + payment.getTransactionNo());
        ((TextView) row.findViewById(R.id.trn_amount)).setText("\u20B9" + payment.getAmount());
        ((TextView) row.findViewById(R.id.trn_status)).setText(payment.getStatus());
        ((TextView) row.findViewById(R.id.trn_date)).setText(payment.getDate());
    }

    @Override
    public int getItemCount() {
        return payments.size();
    }
}
