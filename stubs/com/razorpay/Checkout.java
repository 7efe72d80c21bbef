// Stand-in for Razorpay's Checkout (a billing service, not rebuilt): it takes the order and
// answers unpaid through the opening screen's onPaymentError; only a test's own call to
// payNextCheckout makes the next checkout answer paid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkout {
    private static String testPaymentId;

    public static void preload(Context context) {
    }

    public static void clearUserData(Context context) {
    }

    /** For tests only: the next checkout answers paid, with this payment id. */
    public static void payNextCheckout(String paymentId) {
        testPaymentId = paymentId;
    }

    public void setKeyID(String keyId) {
    }

    public void open(Activity activity, JSONObject options) {
        final PaymentResultWithDataListener screen = (PaymentResultWithDataListener) activity;
        final String paymentId = testPaymentId;
        testPaymentId = null;
        final JSONObject data = new JSONObject();
        try {
            data.put("razorpay_order_id", options.optString("order_id"));
            if (paymentId != null) {
                data.put("razorpay_payment_id", paymentId);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paymentId != null) {
                    screen.onPaymentSuccess(paymentId, new PaymentData(data));
                } else {
                    screen.onPaymentError(0, "{\"error\":{\"description\":\"Payment not completed\"}}",
                            new PaymentData(data));
                }
            }
        });
    }
}
