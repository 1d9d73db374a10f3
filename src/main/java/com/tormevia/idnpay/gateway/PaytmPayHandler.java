/*
 * Obtains a transaction token from the backend and hands it, with the order id and amount, to the
 * Paytm SDK to show the gateway's payment page. Results reach the handler by two routes: the
 * single-letter methods implementing g_2, and onActivityResult for request code 1086, which
 * arrives as a TransparentActivity listener. Both routes end in the same PaymentCallback. Success
 * from either route unregisters the listener, while the g_2 error methods leave it registered.
 */
package com.tormevia.idnpay.gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tormevia.idnpay.PayUrls;
import com.tormevia.idnpay.PaymentCallback;
import com.tormevia.idnpay.PaymentInfo;
import com.tormevia.idnpay.TransparentActivity;
import com.tormevia.idnpay.http.HttpUtil;
import com.paytm.pgsdk.e_2;
import com.paytm.pgsdk.g_2;
import com.paytm.pgsdk.k;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * paytm支付
 */
public class PaytmPayHandler implements g_2, TransparentActivity.ActivityListener {
    private PaymentCallback callback;

    @Override
    public void onResume() {

    }

    /**
     * This method and b, c, d and f each forward to onError with a fixed prefix naming the case
     * and do not unregister.
     */
    @Override
    public void a() {
        callback.onError("onBackPressedCancelTransaction");
    }

    @Override
    public void onPause() {

    }

    @Override
    public void b(String message) {
        callback.onError("onErrorProceed:" + message);
    }

    @Override
    public void c() {
        callback.onError("networkNotAvailable");
    }

    @Override
    public void d(String message, Bundle bundle) {
        callback.onError("onTransactionCancel:" + message);
    }

    @Override
    public void e(Bundle bundle) {
        // Logs the whole bundle before reporting success; this is the only g_2 method that
        // unregisters.
        Log.i("PayTmImpl", bundle.toString());
        callback.onSuccess();
        TransparentActivity.unregister(this);
    }

    @Override
    public void f(String message) {
        callback.onError("someUIErrorOccurred:" + message);
    }

    public void startPayment(final Activity activity, final PaymentInfo info, PaymentCallback callback) {
        this.callback = callback;
        TransparentActivity.register(this);
        final Map<String, String> param = new HashMap<>();
        param.put("orderID", info.getOrderId().toString());
        try {
            // Only the order id is sent; the token, callback URL, merchant id and stage all come
            // back inside "data".
            String result = HttpUtil.request(PayUrls.tokenUrl, param);
            System.out.println(result);
            JSONObject json = new JSONObject(result);
            int state = json.optInt("state");
            // A missing or non-numeric "state" reads as 0 and counts as a failure.
            if (state != 1) {
                Log.e("PayTmImpl", result);
                callback.onError(result);
                TransparentActivity.unregister(this);
                return;
            }
            json = json.optJSONObject("data");
            String txnToken = json.optString("txnToken");
            String callBackUrl = json.optString("callbackUrl");
            String mid = json.optString("mid");
            String stage = json.optString("stage");
            String orderId = info.getOrderId().toString();
            String amount = String.valueOf(info.getAmount());
            String host = "https://securegw.paytm.in/";
            // "TEST" in any case selects the staging host; for example, "test" gives
            // securegw-stage. Any other stage, including a missing one, keeps the production host.
            if (stage.equalsIgnoreCase("TEST")) {
                host = "https://securegw-stage.paytm.in/";
            }
            Log.e("PayTmImpl", "orderId=" + orderId + ",mid=" + mid + ",amount=" + amount);
            e_2 order = new e_2(orderId, mid, txnToken, amount, callBackUrl);
            k transactionManager = new k(order, this);
            transactionManager.d(false);
            transactionManager.e(host + "theia/api/v1/showPaymentPage");
            // 1086 is the same request code that onActivityResult filters on.
            transactionManager.h(activity, 1086);
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
            TransparentActivity.unregister(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1086) {
            // A null Intent leaves response null, so the branch below reports "Failed".
            String response = data != null ? data.getStringExtra("response") : null;
            if (response != null) {
                Log.d("PayTmImpl", response);
            } else {
                Log.e("PayTmImpl", "Failed");
            }
            String status = "";
            try {
                // A malformed response leaves status as "" through the caught JSONException, so it
                // falls into the error branch carrying the raw response text.
                status = response != null ? new JSONObject(response).optString("STATUS") : "";
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (status.equals("TXN_SUCCESS")) {
                callback.onSuccess();
            } else {
                callback.onError(response != null ? response : "Failed");
            }
            // Unregistered on every outcome for request 1086, whether success or failure.
            TransparentActivity.unregister(this);
        }
    }
}
