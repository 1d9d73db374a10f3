// Stand-in for the Razorpay checkout SDK's result listener (billing, not rebuilt here).
package com.razorpay;

public interface PaymentResultListener {

    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
