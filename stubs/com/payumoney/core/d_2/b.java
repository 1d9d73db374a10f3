// Stand-in for the PayUmoney SDK's payment parameters and their builder (billing, not rebuilt here).
package com.payumoney.core.d_2;

import android.os.Bundle;

public class b {

    private final Bundle params;

    private b(Bundle params) {
        this.params = params;
    }

    public void c(String hash) {
        params.putString("hash", hash);
    }

    public Bundle toBundle() {
        return new Bundle(params);
    }

    public static class a_2 {

        private final Bundle params = new Bundle();

        public a_2 w(String amount) {
            params.putString("amount", amount);
            return this;
        }

        public a_2 E(String txnId) {
            params.putString("txnId", txnId);
            return this;
        }

        public a_2 D(String productName) {
            params.putString("productName", productName);
            return this;
        }

        public a_2 y(String firstName) {
            params.putString("firstName", firstName);
            return this;
        }

        public a_2 C(String phone) {
            params.putString("phone", phone);
            return this;
        }

        public a_2 x(String email) {
            params.putString("email", email);
            return this;
        }

        public a_2 G(String successUrl) {
            params.putString("successUrl", successUrl);
            return this;
        }

        public a_2 F(String failureUrl) {
            params.putString("failureUrl", failureUrl);
            return this;
        }

        public a_2 z(boolean debug) {
            params.putBoolean("debug", debug);
            return this;
        }

        public a_2 A(String key) {
            params.putString("key", key);
            return this;
        }

        public a_2 B(String merchantId) {
            params.putString("merchantId", merchantId);
            return this;
        }

        public b v() {
            return new b(new Bundle(params));
        }
    }
}
