/*
 * Lets the user pick one of two money transfer screens from a dialog: row 0 opens
 * MoneyTransferHome and row 1 opens NPPHomePage. Views are bound in onCreateView.
 * onActivityCreated then builds the rows and attaches the dialog as click listener, relying on
 * typeList already being set. A tap dismisses the dialog, starts the chosen screen with a slide
 * transition and finishes the host activity.
 */
package com.norranix;

import android.annotation.SuppressLint;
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

/**
 * Lint's fragment-validity check is suppressed for this class.
 */
@SuppressLint("ValidFragment")
public class TransferTypeDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView typeList;
    ListItem[] items;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Labels come from string resources, so they follow the app's locale. Their order must
        // still match the position branches in onItemClick.
        items = new ListItem[]{new ListItem(R.drawable.ic_imps, getActivity().getResources().getString(R.string.mtransfer1)),
                new ListItem(R.drawable.ic_imps, getActivity().getResources().getString(R.string.mtransfer2)),
        };

        // The adapter draws each ListItem with the listview_item_row layout.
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
        getDialog().setTitle("Money Transfer Type");
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed before the branches, so an unmatched position just closes the dialog.
        getDialog().dismiss();

        if (position == 0) {
            Intent i = new Intent(getActivity(), MoneyTransferHome.class);
            // Started from the fragment. The host then gets the slide transition and is finished,
            // so Back does not return to it.
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();
        }
        if (position == 1) {
            Intent i = new Intent(getActivity(), NPPHomePage.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.pull_in_right,
                    R.anim.push_out_left);
            getActivity().finish();
        }
    }

}
