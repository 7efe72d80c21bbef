package com.norranix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the portal's news that the home page fetched; back returns to the home page.
 */
public class NewsTickerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page);
        setTitle(R.string.news);
        ((TextView) findViewById(R.id.page_text)).setText(BaseActivity.newsText);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, HomePage.class));
        finish();
    }
}
