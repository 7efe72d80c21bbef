package com.solritra.ntdmoneytransfer;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The add-beneficiary screen that the send-money screen's menu opens; back returns to it.
 */
public class NTDAddRecipient extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        setTitle(R.string.ntd_add_beneficiary);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.ntd_add_beneficiary_text);
    }
}
