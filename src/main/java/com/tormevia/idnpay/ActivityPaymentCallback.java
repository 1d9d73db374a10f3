/*
 * Turns the outcome of a payment into the result of TransparentActivity. Success sets code 1, an
 * error sets code 2 with the message under the "message" extra, and cancel sets code 3. Each case
 * then finishes the activity with no animation. Every branch posts to the UI thread because the
 * callback is invoked from the worker thread that onCreate starts.
 */
package com.tormevia.idnpay;

import android.content.Intent;

class ActivityPaymentCallback implements PaymentCallback {

    final TransparentActivity activity;

    ActivityPaymentCallback(TransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.runOnUiThread(() -> {
            activity.setResult(1);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onCancel() {
        activity.runOnUiThread(() -> {
            activity.setResult(3);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }

    @Override
    public void onError(final String message) {
        activity.runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra("message", message);
            activity.setResult(2, intent);
            activity.finish();
            activity.overridePendingTransition(0, 0);
        });
    }
}
