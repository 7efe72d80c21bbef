package com.nornenix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.data.AppSession;

/**
 * The NP module's home: it keeps the session, access key and location that the main app hands it.
 */
public class NPHomePage extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent start = getIntent();
        if (start.hasExtra("sesionkey")) {
            AppSession.setSessionId(start.getStringExtra("sesionkey"));
            AppSession.setAuthKey(start.getStringExtra("accesskey"));
            AppSession.setAppTitle(start.getStringExtra("app_name"));
            AppSession.setThemeColor(start.getStringExtra("Colour"));
            AppSession.setServiceUrl(start.getStringExtra("URL"));
            AppSession.setNplatitude(start.getStringExtra("Latitude"));
            AppSession.setNplongitue(start.getStringExtra("Longitude"));
            AppSession.setNpaccuracy(start.getStringExtra("Accuracy"));
        }
        setContentView(R.layout.page);
        setTitle(AppSession.getAppTitle());
        ((TextView) findViewById(R.id.page_text)).setText(R.string.np_services);
    }
}
