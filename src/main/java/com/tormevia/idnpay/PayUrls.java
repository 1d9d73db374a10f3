/*
 * Holds the payment server endpoints. Each gateway URL is formed once, at class initialization, by
 * appending a path to baseUrl, so reassigning baseUrl afterwards does not change tokenUrl, hashUrl
 * or orderUrl.
 */
package com.tormevia.idnpay;

@SuppressWarnings("unused")
public final class PayUrls {

    @SuppressWarnings("WeakerAccess")
    public static String baseUrl = "http://sdk.payserver.example:30098/cwserver";
    @SuppressWarnings("WeakerAccess")
    public static String tokenUrl = baseUrl + "/pay/paytm/generateToken";
    @SuppressWarnings("WeakerAccess")
    public static String hashUrl = baseUrl + "/pay/payumoney/generateHash";
    @SuppressWarnings("WeakerAccess")
    public static String orderUrl = baseUrl + "/pay/orange/createOrder";
}
