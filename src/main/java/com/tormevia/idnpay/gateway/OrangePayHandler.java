/*
 * Creates an order on the backend, opens the returned payment page in OrangePayActivity, and
 * reports the outcome once control comes back. startPayment makes the blocking HTTP call and
 * launches the page. The result then arrives through the activity listener in two steps:
 * onActivityResult stores the result code, and onResume turns it into a callback. waitingForResult
 * links those steps, so onResume reports only after a page was actually launched.
 */
package com.tormevia.idnpay.gateway;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tormevia.idnpay.PayUrls;
import com.tormevia.idnpay.PaymentCallback;
import com.tormevia.idnpay.PaymentInfo;
import com.tormevia.idnpay.TransparentActivity;
import com.tormevia.idnpay.http.HttpUtil;
import com.tormevia.idnpay.ui.OrangePayActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OrangePayHandler implements TransparentActivity.ActivityListener {
    private PaymentCallback callback;
    private boolean waitingForResult = false;
    /**
     * Starts as RESULT_CANCELED, so if no result for request 1086 arrives before onResume, the
     * payment is reported as cancelled.
     */
    private int pageResult = Activity.RESULT_CANCELED;

    public void startPayment(Activity activity, PaymentInfo info, PaymentCallback callback) {
        this.callback = callback;
        // Registered before the network call, and every failure path below unregisters it again.
        TransparentActivity.register(this);
        final Map<String, String> param = new HashMap<>();
        param.put("orderID", info.getOrderId().toString());
        param.put("name", info.getDescription());
        param.put("email", info.getMerchantId());
        param.put("phone", info.getReturnUrl());
        try {
            String result = HttpUtil.request(PayUrls.orderUrl, param);
            JSONObject json = new JSONObject(result);
            // optInt yields 0 when "state" is missing or not numeric, so anything other than an
            // explicit 1 is treated as a failure.
            int state = json.optInt("state");
            if (state != 1) {
                Log.e("PayOrangeImpl", result);
                callback.onError(result);
                TransparentActivity.unregister(this);
                return;
            }
            // If "data" is absent, optJSONObject returns null and this line throws; the Throwable
            // catch then reports e.getMessage() through onError.
            String redirectUrl = json.optJSONObject("data").optString("url");
            Intent intent = new Intent(activity, OrangePayActivity.class);
            intent.putExtra("url", redirectUrl);
            activity.startActivityForResult(intent, 1086);
            // Set only after the launch succeeds, so a failure above never leads to a result being
            // reported from onResume.
            waitingForResult = true;
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
            TransparentActivity.unregister(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1086) {
            // Android delivers an activity result before the receiving activity resumes, so the
            // code stored here is already in place when onResume reads it.
            pageResult = resultCode;
        }
    }

    @Override
    public void onResume() {
        // Coming back from the payment page: paid when the page says so, else the user backed out
        if (waitingForResult) {
            if (pageResult == Activity.RESULT_OK) {
                callback.onSuccess();
            } else {
                callback.onCancel();
            }
            waitingForResult = false;
        }
    }

    @Override
    public void onPause() {

    }
}
