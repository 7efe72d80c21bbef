/*
 * Feeds a RecyclerView with a list of BankAccount records, one row per account. onCreateViewHolder
 * inflates the layout id given to the constructor, and the holder looks up its five text views
 * once. onBindViewHolder then copies the account's record id, bank name, account name, account
 * number and IFSC into them.
 */
package com.norranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.model.BankAccount;
import com.norranix.R;

import java.util.List;

public class BankAccountAdapter extends RecyclerView.Adapter<BankAccountAdapter.BankAccountViewHolder> {

    /**
     * The caller's list is stored by reference, not copied, and its size is the row count. Changes
     * to it appear only after the owner notifies the adapter.
     */
    private List<BankAccount> accounts;
    private int layoutId;

    static class BankAccountViewHolder extends RecyclerView.ViewHolder {
        /**
         * Each of these views is looked up once per inflated row, so rebinding a recycled row only
         * resets text.
         */
        TextView bankName, recId, accountName, accountNo, ifsc;

        BankAccountViewHolder(View view) {
            super(view);
            recId = view.findViewById(R.id.recid);
            bankName = view.findViewById(R.id.bankname);
            accountName = view.findViewById(R.id.ac_name);
            accountNo = view.findViewById(R.id.accountno);
            ifsc = view.findViewById(R.id.ifsc);
        }
    }

    public BankAccountAdapter(Context context, List<BankAccount> accounts, int layoutId) {
        this.accounts = accounts;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(BankAccountViewHolder viewHolder, int position) {
        // This reads the holder's current position, not the position argument that was passed at bind time.
        BankAccount account = accounts.get(viewHolder.getAdapterPosition());

        viewHolder.bankName.setText(account.getBankName());
        viewHolder.accountName.setText(account.getAccountName());
        viewHolder.accountNo.setText(account.getAccountNo());
        viewHolder.ifsc.setText(account.getIfsc());
        viewHolder.recId.setText(account.getRecId());
    }

    @Override
    public BankAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView can size the row and add it
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BankAccountViewHolder(v);
    }
}
