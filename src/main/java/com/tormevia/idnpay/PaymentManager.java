/*
 * Starts a payment by launching TransparentActivity with the info as the "payInfo" extra under
 * request code 1188. That activity later calls pay, which hands the info to a gateway handler
 * chosen by a string. The singleton keeps no state, so getInstance only supplies a shared entry
 * point.
 */
package com.tormevia.idnpay;

import android.app.Activity;
import android.content.Intent;

import com.tormevia.idnpay.gateway.OrangePayHandler;
import com.tormevia.idnpay.gateway.PaytmPayHandler;
import com.tormevia.idnpay.gateway.PayUMoneyHandler;

public class PaymentManager {

    private static final PaymentManager instance = new PaymentManager();

    public static PaymentManager getInstance() {
        return instance;
    }

    public void startPayment(Activity activity, PaymentInfo info) {
        Intent intent = new Intent(activity, TransparentActivity.class);
        intent.putExtra("payInfo", info);
        activity.startActivityForResult(intent, 1188);
    }

    protected void pay(Activity activity, PaymentInfo info, PaymentCallback callback) {
        // The notify URL field serves as the gateway selector. A value other than the three names
        // below matches no case, so no handler starts and the callback is never invoked.
        String type = info.getNotifyUrl();
        switch (type) {
            case "payumoney":
                new PayUMoneyHandler().startPayment(activity, info, callback);
                break;
            case "paytm":
                new PaytmPayHandler().startPayment(activity, info, callback);
                break;
            case "orange":
                new OrangePayHandler().startPayment(activity, info, callback);
                break;
        }
    }
}
