// Stand-in for Razorpay's checkout SDK (billing, not served by a registry): what a checkout
// answered, as JSON.
package com.razorpay;

import org.json.JSONObject;

public class PaymentData {
    private final JSONObject data;

    PaymentData(JSONObject data) {
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }
}
