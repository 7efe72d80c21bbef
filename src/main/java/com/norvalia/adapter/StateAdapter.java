package com.norvalia.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.model.StateItem;

import java.util.ArrayList;

/**
 * The states of a spinner, each row in the given text layout under its name.
 */
public class StateAdapter extends ArrayAdapter<StateItem> {
    public StateAdapter(Context context, int layout, ArrayList<StateItem> states) {
        super(context, layout, states);
    }
}
