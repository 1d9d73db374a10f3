/*
 * Reports how a payment ended: success, cancellation, or an error with a message.
 */
package com.tormevia.idnpay;

public interface PaymentCallback {

    void onSuccess();

    void onCancel();

    void onError(String msg);
}
