package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.solritra.ntdmoneytransfer.NTDMTSend;

/**
 * The money-transfer page that the transfer-type chooser opens: it leads to the send-money screen;
 * back returns to the home page.
 */
public class MoneyTransferHome extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.money_transfer_home);
        setTitle(R.string.ntd_money_transfer);
        findViewById(R.id.send_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MoneyTransferHome.this, NTDMTSend.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class));
        finish();
    }
}
