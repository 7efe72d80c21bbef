package com.nornenix;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornenix.data.AppSession;

/**
 * The NP module's home: it keeps the session, access key and location that the main app hands it,
 * and lists the NP screens.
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
        setTitle(AppSession.getAppTitle());
        // The NP screens that go back to this page
        MainActivity.showScreens(this, R.array.np_menu, new Intent(this, NPAepsFundsettlemnt.class),
                new Intent(this, NPIPCreditCardActivity.class), new Intent(this, NPAEPSReport.class),
                new Intent(this, NP_IPCreditcardReport.class), new Intent(this, NPOtherUtilitytransactionReport.class)
                        .putExtra("pagenm", getString(R.string.npotherutilityreport)));
    }
}
