/*
 * Shows a searchable list of members and keeps two lists. originalItems is the constructor's list
 * and the source for empty queries. items is what getCount and getItem read; it starts empty, so
 * nothing shows until a filter pass publishes. Each getFilter call returns a new FirmFilter. Its
 * performFiltering runs off the UI thread and copies all source items for an empty query or takes
 * BaseActivity.searchMembers' result otherwise. publishResults then refills items on the UI thread
 * and notifies the view.
 */
package com.norranix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.norvalia.data.MemberInfo;
import com.norranix.BaseActivity;
import com.norranix.R;

import java.util.ArrayList;

public class FirmArrayAdapter extends ArrayAdapter<MemberInfo> {

    private Context context;
    private int layoutResId;
    /**
     * Only cleared and refilled in place, so getCount, getItem and getView always read this same
     * list object.
     */
    private ArrayList<MemberInfo> items =new ArrayList<MemberInfo>();
    private final ArrayList<MemberInfo> originalItems;
    BaseActivity activity;

    public FirmArrayAdapter(Context context, int layoutResourceId, final ArrayList<MemberInfo> objects) {
        // The base ArrayAdapter is handed objects, but getCount and getItem are overridden to read
        // items instead.
        super(context, layoutResourceId, objects);
        this.context = context;
        originalItems = objects;
        layoutResId = layoutResourceId;
        activity = new BaseActivity();

    }

    @Override
    public MemberInfo getItem(int position) {
        return items.get(position);
    }
    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Filter getFilter() {
        // Each new filter starts from originalItems, not from the previous filtered result.
        return new FirmFilter(this, originalItems);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        FirmViewHolder holder = null;
        try {
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                row = inflater.inflate(layoutResId, parent, false);
                holder = new FirmViewHolder();
                holder.firmText = row.findViewById(R.id.a_firm);
                holder.mobNoText = row.findViewById(R.id.a_mobno);
                holder.mCodeText = row.findViewById(R.id.a_mcode);
                row.setTag(holder);
            } else {
                holder = (FirmViewHolder) row.getTag();
            }
            // Rows are read from the filtered list, so position must fall below items.size().
            MemberInfo item = items.get(position);

            if (item != null) {
                holder.firmText.setText(item.getFirmName());
                holder.mobNoText.setText(item.getMobileNo());
                holder.mCodeText.setText(item.getMemberCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return row;
    }
    static class FirmViewHolder {
        TextView firmText, mobNoText, mCodeText;
    }

    class FirmFilter extends Filter {
        FirmArrayAdapter adapter;
        ArrayList<MemberInfo> sourceItems;
        ArrayList<MemberInfo> filteredItems;

        public FirmFilter(FirmArrayAdapter adapter, ArrayList<MemberInfo> sourceItems) {
            this.adapter = adapter;
            this.sourceItems = sourceItems;
            filteredItems =new ArrayList<MemberInfo>(this.sourceItems);
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Each pass fills a list of its own, so the one that the last pass published is not
            // cleared while the UI thread copies it.
            filteredItems = new ArrayList<MemberInfo>();
            final FilterResults filterResults = new FilterResults();
            if (constraint == null || constraint.length() == 0) {
                filteredItems.addAll(sourceItems);
            } else {

                // The query text and the adapter's context go to searchMembers, and its returned
                // list is published as it is.
                filteredItems = activity.searchMembers(context, constraint.toString());

            }
            filterResults.values = filteredItems;
            filterResults.count = filteredItems.size();
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The list is cleared even when no results come back, so a query with no matches shows
            // an empty list.
            adapter.items.clear();
            if ((results != null) && (results.count > 0)) {
                adapter.items.addAll((ArrayList<MemberInfo>) results.values);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
