/*
 * Supplies rows to a spinner-style ArrayAdapter, with getView and getDropDownView both delegating
 * to getRowView. The row's text depends on filterKey: under "Topuprequest" it reads "name -
 * description", otherwise it shows the description alone. An item named "select", in any case,
 * shows only its name.
 */
package com.norranix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.norvalia.model.DropdownItem;
import com.norranix.R;

import java.util.ArrayList;

public class DropdownAdapter extends ArrayAdapter<DropdownItem> {
    Context context;
    int layoutId;
    String filterKey;
    ArrayList<DropdownItem> items=null;

    /**
     * key must not be null, because getRowView calls equals on it.
     */
    public DropdownAdapter(Context ctxt, int rowResID, ArrayList<DropdownItem> items,String key) {
        super(ctxt, rowResID, items);
        layoutId=rowResID;
        context=ctxt;
        this.items=items;
        filterKey=key;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return(getRowView(position, convertView, parent));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return(getRowView(position, convertView, parent));
    }

    public View getRowView(int position, View convertView, ViewGroup parent) {
        DropdownViewHolder holder=null;
        if (convertView == null) {
            // The context must be an Activity, since it is cast to get the activity's inflater.
            LayoutInflater inflater=((Activity)context).getLayoutInflater();
            convertView=inflater.inflate(layoutId, parent, false);
            holder=new DropdownViewHolder();
            holder.descText=(TextView)convertView.findViewById(R.id.desc);
            convertView.setTag(holder);
        }
        else
            holder=(DropdownViewHolder)convertView.getTag();

        // Reads from the list given to the constructor, the same list the ArrayAdapter base counts
        // rows from.
        DropdownItem item = items.get(position);

        // Example: name "UPI" with description "Bank transfer" shows "UPI - Bank transfer" under
        // "Topuprequest" and "Bank transfer" under any other key.
        if (filterKey.equals("Topuprequest"))
        {
            if (!item.getName().equalsIgnoreCase("select"))
                holder.descText.setText(item.getName()+" - "+item.getDescription());
            else
                holder.descText.setText(item.getName());
        }
        else
        {
            if (!item.getName().equalsIgnoreCase("select"))
                holder.descText.setText(item.getDescription());
            else
                holder.descText.setText(item.getName());
        }

        return(convertView);
    }



    static class DropdownViewHolder {
        TextView descText;
    }
}
