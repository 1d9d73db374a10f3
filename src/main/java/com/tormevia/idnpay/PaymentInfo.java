/*
 * Carries the order and customer details for one payment. They are filled in through
 * PaymentInfoBuilder, sent as the Serializable "payInfo" extra from PaymentManager.startPayment,
 * and read back in TransparentActivity. Signature, email and currency can be set through the
 * builder but have no getters here.
 */
package com.tormevia.idnpay;

import java.io.Serializable;

/**
 * 支付信息
 */
public class PaymentInfo implements Serializable {

    private Long orderId;
    private String customerName;
    private String signature;
    private String email;
    /**
     * Being a primitive int, an amount that was never set builds as 0, whereas an unset orderId
     * stays null.
     */
    private int amount;
    private String currency;
    private String description;
    private String merchantId;
    private String returnUrl;
    private String notifyUrl;

    public String getMerchantId() {
        return merchantId;
    }

    public String getDescription() {
        return description;
    }

    public int getAmount() {
        return amount;
    }

    public Long getOrderId() {
        return orderId;
    }

    /**
     * Besides holding the notify URL, this value is what PaymentManager.pay switches on to choose
     * a gateway handler.
     */
    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getCustomerName() {
        return customerName;
    }

    @SuppressWarnings({"UnusedReturnValue", "unused"})
    public static class PaymentInfoBuilder {

        private Long orderId;
        private String customerName;
        private String signature;
        private String email;
        private int amount;
        private String currency;
        private String description;
        private String merchantId;
        private String returnUrl;
        private String notifyUrl;


        // Copies every builder field into a new object, so setter calls made after build() do not
        // alter infos already built, and one builder can produce several independent infos.
        public PaymentInfo build() {
            PaymentInfo info = new PaymentInfo();
            info.orderId = orderId;
            info.customerName = customerName;
            info.signature = signature;
            info.email = email;
            info.amount = amount;
            info.currency = currency;
            info.description = description;
            info.merchantId = merchantId;
            info.returnUrl = returnUrl;
            info.notifyUrl = notifyUrl;
            return info;
        }

        public PaymentInfoBuilder setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public PaymentInfoBuilder setMerchantId(String merchantId) {
            this.merchantId = merchantId;
            return this;
        }

        public PaymentInfoBuilder setDescription(String description) {
            this.description = description;
            return this;
        }

        // Stores the value as given, with no unit conversion or range check, so zero or negative
        // amounts pass through unchanged.
        public PaymentInfoBuilder setAmount(int cnyAmount) {
            amount = cnyAmount;
            return this;
        }

        public PaymentInfoBuilder setOrderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public PaymentInfoBuilder setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
            return this;
        }

        public PaymentInfoBuilder setReturnUrl(String returnUrl) {
            this.returnUrl = returnUrl;
            return this;
        }

        public PaymentInfoBuilder setSignature(String signature) {
            this.signature = signature;
            return this;
        }

        public PaymentInfoBuilder setEmail(String email) {
            this.email = email;
            return this;
        }

        public PaymentInfoBuilder setCustomerName(String customerName) {
            this.customerName = customerName;
            return this;
        }
    }
}
