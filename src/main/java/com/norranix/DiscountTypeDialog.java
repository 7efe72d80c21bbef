/*
 * Shows three discount categories and opens DiscountMatrix for the tapped one, passing the row
 * position as a string "type" extra. onCreateView inflates the layout and finds the ListView.
 * onActivityCreated, which runs after it, fills the list and registers the dialog as its click
 * listener, so typeList is already set when it is used. A tap dismisses the dialog, starts the new
 * screen with a slide transition and finishes the host activity.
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

public class DiscountTypeDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    ListView typeList;
    ListItem[] items;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Row order decides the type code sent later: row 0 sends "0", row 1 sends "1" and row 2
        // sends "2". Reordering these rows changes which matrix each label opens.
        items = new ListItem[]{new ListItem(R.drawable.discount, "Recharge & BillPayment"),
                new ListItem(R.drawable.discount, "Money Transfer"),
                new ListItem(R.drawable.discount, "AePS"),
        };

        ListItemAdapter discountAdapter = new ListItemAdapter(getActivity(),
                R.layout.listview_item_row, items);

        typeList.setAdapter(discountAdapter);
        typeList.setOnItemClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root view gets no layout params from a container.
        View rootView = inflater.inflate(R.layout.customdialoglayout, null, false);

        typeList = (ListView) rootView.findViewById(R.id.dialoglist);
        getDialog().setTitle("Discount Matrix Type");
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i;
        String discMatrixType = null;
        // The dialog is dismissed before the position is checked, so even an unmatched position
        // closes it.
        getDialog().dismiss();
        if (position == 0) {
            i = new Intent(getActivity(), DiscountMatrix.class);
            discMatrixType = "0";
        } else if (position == 1) {
            i = new Intent(getActivity(), DiscountMatrix.class);
            discMatrixType = "1";
        } else if (position == 2) {
            i = new Intent(getActivity(), DiscountMatrix.class);
            discMatrixType = "2";
        } else {
            // Returning here means i is always assigned by the time it is used below.
            return;
        }

        // For example, tapping "Money Transfer" at position 1 sends type "1".
        i.putExtra("type", discMatrixType);
        getActivity().startActivity(i);
        getActivity().overridePendingTransition(R.anim.pull_in_right,
                R.anim.push_out_left);
        // Finishing the host removes it from the back stack, so Back from DiscountMatrix does not
        // return to it.
        getActivity().finish();
    }
}
