// Stand-in for the Razorpay checkout SDK (billing, not rebuilt here): a checkout answers the activity,
// its listener, as unpaid, naming the order and amount of the options it was given.
package com.razorpay;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class Checkout {

    public static final int PAYMENT_CANCELED = 0;

    private String keyId;

    public static void preload(Context context) {
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * Unlike Razorpay, no checkout screen opens: every call reports a cancelled payment to the
     * activity at once.
     */
    public void open(Activity activity, JSONObject options) {
        ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "not paid: key " + keyId
                + ", order " + options.optString("order_id") + ", amount " + options.optString("amount"));
    }
}
