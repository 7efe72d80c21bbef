/*
 * Binds each ListItem's icon resource and title into a row inflated from the layout given to the
 * constructor; the same layout id is also passed to ArrayAdapter.
 */
package com.norranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norranix.R;
import com.norranix.model.ListItem;

/**
 * Rows of a menu list, each its icon beside its title.
 */
public class ListItemAdapter extends ArrayAdapter<ListItem> {
    private final int layout;

    public ListItemAdapter(Context context, int layout, ListItem[] items) {
        super(context, layout, items);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // Reuses the recycled row when one is given, so the same views are refilled for whichever
        // item now sits at that position.
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ListItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.imgIcon)).setImageResource(item.icon);
        ((TextView) row.findViewById(R.id.txtTitle)).setText(item.title);
        return row;
    }
}
