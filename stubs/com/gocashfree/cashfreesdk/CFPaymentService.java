// Stand-in for the Cashfree payment SDK (billing, not rebuilt here): a payment starts the payment page
// (action ACTION_PAYMENT) for a result, carrying the order fields, token, stage and display settings.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;

import java.util.Map;

public final class CFPaymentService {

    public static final String ACTION_PAYMENT = "com.gocashfree.cashfreesdk.PAYMENT";
    public static final int REQ_CODE = 6402;

    private static final CFPaymentService instance = new CFPaymentService();

    private int orientation;
    private boolean confirmOnExit;

    public static CFPaymentService getCFPaymentServiceInstance() {
        return instance;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setConfirmOnExit(boolean confirmOnExit) {
        this.confirmOnExit = confirmOnExit;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        // Starts an activity in this app's own package rather than the SDK's payment screen, and
        // it never calls the payment service.
        Intent intent = new Intent(ACTION_PAYMENT).setPackage(activity.getPackageName());
        for (Map.Entry<String, String> entry : params.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.putExtra("token", token).putExtra("stage", stage).putExtra("color1", color1)
                .putExtra("color2", color2).putExtra("hideOrderId", hideOrderId)
                .putExtra("orientation", orientation).putExtra("confirmOnExit", confirmOnExit);
        activity.startActivityForResult(intent, REQ_CODE);
    }
}
