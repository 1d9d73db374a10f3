// Stand-in for the PayUmoney SDK's payment flow (billing, not rebuilt here): starts the payment page
// (action ACTION_PAY) for REQUEST_CODE_PAYMENT, carrying the payment parameters, hash and theme; the page
// answers with a TransactionResponse under INTENT_EXTRA_TRANSACTION_RESPONSE.
package com.payumoney.sdkui.ui.utils;

import android.app.Activity;
import android.content.Intent;

import com.payumoney.core.d_2.b;

public class PayUmoneyFlowManager {

    public static final String ACTION_PAY = "com.payumoney.sdkui.PAY";
    public static final int REQUEST_CODE_PAYMENT = 6403;
    public static final String INTENT_EXTRA_TRANSACTION_RESPONSE = "transactionResponse";

    public static void startPayUMoneyFlow(b params, Activity activity, int style, boolean overrideResultScreen) {
        Intent intent = new Intent(ACTION_PAY).setPackage(activity.getPackageName())
                .putExtras(params.toBundle()).putExtra("style", style)
                .putExtra("overrideResultScreen", overrideResultScreen);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
