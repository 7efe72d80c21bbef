// Stand-in for Razorpay's checkout SDK (billing, not served by a registry): the screen that opens
// a checkout gets its result here.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
