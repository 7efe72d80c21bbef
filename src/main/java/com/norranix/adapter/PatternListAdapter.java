package com.norranix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.norvalia.model.PatternItem;

import java.util.ArrayList;

/**
 * The discount patterns of a spinner, each row in the given text layout under its name.
 */
public class PatternListAdapter extends ArrayAdapter<PatternItem> {
    public PatternListAdapter(Context context, int layout, ArrayList<PatternItem> patterns, boolean spinner) {
        super(context, layout, patterns);
    }
}
