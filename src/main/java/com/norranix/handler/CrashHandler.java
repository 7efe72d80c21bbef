/*
 * Wraps an uncaught exception in a RuntimeException that names the screen and logs it to
 * Crashlytics. It then passes the original to the handler that was the default when this object
 * was made.
 */
package com.norranix.handler;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

/**
 * Reports a crash, with the screen it happened on, before the default handler ends the app.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so installing this object as the default afterwards does not make
     * it call itself.
     */
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final String screen;

    public CrashHandler(Context context) {
        this(context, context.getClass().getSimpleName());
    }

    public CrashHandler(Context context, String screen) {
        this.screen = screen;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.logException(new RuntimeException("Crash on " + screen, throwable));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
