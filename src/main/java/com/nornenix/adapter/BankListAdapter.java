package com.nornenix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.nornenix.data.BankItem;

import java.util.ArrayList;

/**
 * The agent's banks in a spinner, each row in the given text layout under its name.
 */
public class BankListAdapter extends ArrayAdapter<BankItem> {
    public BankListAdapter(Context context, int layout, ArrayList<BankItem> banks) {
        super(context, layout, banks);
    }
}
