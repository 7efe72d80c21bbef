/*
 * Offers two settlement choices in a dialog: row 0 opens AEPSSettlement and row 1 opens
 * AEPSSettlementAccount. Views are bound in onCreateView, and the list is filled in
 * onActivityCreated, which runs after it. Each tap dismisses the dialog, starts the chosen screen
 * with a slide transition and finishes the host activity.
 */
package com.norranix;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.norranix.adapter.ListItemAdapter;
import com.norranix.model.ListItem;

public class SettlementTypeDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView typeList;
    ListItem[] items;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Row positions map directly to targets in onItemClick, so a row added or moved here needs
        // a matching branch there.
        items = new ListItem[]{new ListItem(R.drawable.ic_imps, "Settlement"),

                new ListItem(R.drawable.ic_imps, "Settlement Account"),
        };

        ListItemAdapter reportAdapter = new ListItemAdapter(getActivity(),
                R.layout.listview_item_row, items);

        typeList.setAdapter(reportAdapter);
        typeList.setOnItemClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);

        typeList = (ListView) rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Settlement Type");
        return rootView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first, so any position closes the dialog, even one that matches no branch.
        getDialog().dismiss();

        // These are two separate ifs rather than an else-if chain. Because the positions differ,
        // at most one of them runs.
        if (position == 0) {
            Intent i = new Intent(getActivity(), AEPSSettlement.class);
            // The fragment starts the activity. The transition and finish are then applied to the
            // host activity.
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();
        }
        if (position == 1) {
            Intent i = new Intent(getActivity(), AEPSSettlementAccount.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();
        }
    }

}
