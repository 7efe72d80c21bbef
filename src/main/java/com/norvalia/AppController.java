package com.norvalia;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;

import f.a.a.a.c_2;

/**
 * Application subclass that exposes itself as a process-wide singleton and owns one lazily built
 * request queue.
 */
public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    private c.a.a.n requestQueue;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate, so getInstance returns null until the application
        // has been created.
        instance = this;
        new Handler(AppController.getInstance().getMainLooper());
        c_2.x(this, new Crashlytics());

        c.b.a_2.a(getApplicationContext());
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public c.a.a.n getRequestQueue() {
        // Built once on first use and reused by every later call.
        if (requestQueue == null) {
            requestQueue = c.a.a.w.o.a(getApplicationContext());
        }

        return requestQueue;
    }

    public <T> void addToRequestQueue(c.a.a.m<T> req) {
        req.c0(TAG);
        getRequestQueue().a(req);
    }

    public <T> void addToRequestQueue(c.a.a.m<T> req, String tag) {
        // A null or empty tag falls back to TAG.
        req.c0(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().a(req);
    }

}
