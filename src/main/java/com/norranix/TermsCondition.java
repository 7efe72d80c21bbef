/*
 * Shows the terms text from resources on the shared single-text page layout; back is not
 * overridden, so it follows the default activity behaviour.
 */
package com.norranix;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The terms and conditions of the service.
 */
public class TermsCondition extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        setTitle(R.string.terms);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.terms_text);
    }
}
