// Stand-in for the Paytm payment SDK's transaction manager (billing, not rebuilt here): h() starts the
// payment page (action ACTION_PAY) for the given request code, carrying the order and the page URL; the
// page's answer comes back through the activity's onActivityResult (extra "response": the transaction's JSON,
// STATUS TXN_SUCCESS when paid).
package com.paytm.pgsdk;

import android.app.Activity;
import android.content.Intent;

public class k {

    public static final String ACTION_PAY = "com.paytm.pgsdk.PAY";

    private final e_2 order;
    private boolean useApp;
    private String url;

    public k(e_2 order, g_2 callback) {
        this.order = order;
    }

    public void d(boolean useApp) {
        this.useApp = useApp;
    }

    public void e(String url) {
        this.url = url;
    }

    public void h(final Activity activity, final int requestCode) {
        final Intent intent = new Intent(ACTION_PAY).setPackage(activity.getPackageName())
                .putExtra("orderId", order.orderId).putExtra("mid", order.mid)
                .putExtra("txnToken", order.txnToken).putExtra("amount", order.amount)
                .putExtra("callbackUrl", order.callbackUrl).putExtra("url", url).putExtra("useApp", useApp);
        activity.runOnUiThread(() -> activity.startActivityForResult(intent, requestCode));
    }
}
