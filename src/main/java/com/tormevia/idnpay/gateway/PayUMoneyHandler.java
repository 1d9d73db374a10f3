/*
 * Fetches a payment hash and credentials from the backend, builds PayUmoney SDK parameters from
 * them and from the PaymentInfo, and launches the SDK payment flow. startPayment first registers
 * this handler as an activity listener, so the flow's result reaches onActivityResult. That method
 * maps the returned TransactionResponse onto the PaymentCallback. onResume and onPause do nothing,
 * so all reporting happens from the activity result.
 */
package com.tormevia.idnpay.gateway;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.TycoonGame.RummyTycoon.R;
import com.tormevia.idnpay.PayUrls;
import com.tormevia.idnpay.PaymentCallback;
import com.tormevia.idnpay.PaymentInfo;
import com.tormevia.idnpay.TransparentActivity;
import com.tormevia.idnpay.http.HttpUtil;
import com.payumoney.core.d_2.b;
import com.payumoney.core.d_2.b.a_2;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayUMoneyHandler implements TransparentActivity.ActivityListener {

    private PaymentCallback callback;

    public void startPayment(final Activity activity, PaymentInfo info, PaymentCallback callback) {
        this.callback = callback;
        // Registered before the network call, and each failure path below unregisters it again.
        TransparentActivity.register(this);
        final Map<String, String> param = new HashMap<>();
        param.put("orderID", info.getOrderId().toString());
        // The order id is sent twice, once as the order id and once as the transaction id.
        param.put("txnId", info.getOrderId().toString());
        param.put("amount", String.valueOf(info.getAmount()));
        param.put("productName", info.getCustomerName().trim());
        param.put("firstName", info.getDescription().trim());
        param.put("email", info.getMerchantId());
        try {
            // HttpUtil.request blocks for the whole exchange, including its retries. On the UI
            // thread, Android rejects network access, and that rejection lands in the Throwable
            // catch and is reported as an error.
            String result = HttpUtil.request(PayUrls.hashUrl, param);
            JSONObject json = new JSONObject(result);
            // A missing "state" reads as 0 and counts as a failure, like any value other than 1.
            int state = json.optInt("state");
            Log.e("PayUMoneyImpl", result);
            if (state != 1) {
                Log.e("PayUMoneyImpl", result);
                TransparentActivity.unregister(this);
                callback.onError(result);
                return;
            }
            // optJSONObject gives null when "data" is missing. The next line then throws into the
            // Throwable catch, which reports the failure through onError.
            json = json.optJSONObject("data");
            String hash = json.optString("hash");
            String merchantID = json.optString("merchantId");
            String key = json.optString("key");
            String stage = json.optString("stage");
            final a_2 builder = new a_2();
            builder.w(String.valueOf(info.getAmount()));  // Payment amount
            builder.E(info.getOrderId().toString());
            builder.D(info.getCustomerName().trim());
            builder.y(info.getDescription());
            builder.C(info.getReturnUrl());
            builder.x(info.getMerchantId());


            builder.G("https://www.baidu.com/");
            builder.F("https://www.baidu.com/");
            // True for "TEST" in any letter case. Any other stage, including a missing one
            // (optString gives ""), gives false.
            builder.z(stage.equalsIgnoreCase("TEST"));
            builder.A(key);
            builder.B(merchantID);
            final b params = builder.v();
            params.c(hash);
            // The flow is started on the UI thread because this method may be running on a
            // background thread for the HTTP call.
            activity.runOnUiThread(() -> {
                PayUmoneyFlowManager.startPayUMoneyFlow(params, activity, R.style.AppTheme_default, false);
            });
        } catch (Throwable e) {
            e.printStackTrace();
            callback.onError(e.getMessage());
            TransparentActivity.unregister(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results carrying the SDK's own request code are handled; any other result passing
        // through the listener is ignored.
        if (requestCode == PayUmoneyFlowManager.REQUEST_CODE_PAYMENT) {
            // Any non-OK result, including the user leaving the flow, is reported through onError
            // rather than onCancel.
            if (resultCode == Activity.RESULT_OK && data != null) {
                TransactionResponse transactionResponse = data.getParcelableExtra(PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE);
                if (transactionResponse != null && transactionResponse.getPayuResponse() != null) {
                    if (transactionResponse.getTransactionStatus().equals(TransactionResponse.b.SUCCESSFUL)) {
                        callback.onSuccess();
                    } else {
                        Log.e("PayUMoneyImpl", "transaction failed");
                        // The error text carries the status enum's name after "failed:", so
                        // callers can tell non-successful statuses apart.
                        callback.onError("failed:" + transactionResponse.getTransactionStatus().name());
                    }
                } else {
                    Log.e("PayUMoneyImpl", "Both objects are null!");
                    callback.onError("failed");
                }

            } else {
                Log.e("PayUMoneyImpl", "Failed!");
                callback.onError("failed");
            }
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }
}
