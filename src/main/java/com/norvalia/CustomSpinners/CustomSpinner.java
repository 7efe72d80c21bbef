package com.norvalia.CustomSpinners;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.norvalia.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A spinner of texts whose first entry is a prompt, selected until the user picks another.
 */
public class CustomSpinner extends Spinner {
    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(String[] items, String prompt) {
        ArrayList<String> entries = new ArrayList<>();
        entries.add(prompt);
        entries.addAll(Arrays.asList(items));
        setAdapter(new ArrayAdapter<>(getContext(), R.layout.listview_raw, entries));
    }
}
