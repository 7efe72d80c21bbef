package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home of the first money transfer service; back returns to the home page.
 */
public class MoneyTransferHome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        setTitle(R.string.mtransfer1);
        ((TextView) findViewById(R.id.page_text)).setText(R.string.mtransfer1);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
