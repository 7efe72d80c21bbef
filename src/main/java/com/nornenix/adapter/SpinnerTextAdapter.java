package com.nornenix.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Texts in a spinner, each in the given text view of the row layout.
 */
public class SpinnerTextAdapter extends ArrayAdapter<String> {
    public SpinnerTextAdapter(Context context, int layout, int textView, ArrayList<String> texts) {
        super(context, layout, textView, texts);
    }
}
