/*
 * Sends form-encoded POST requests and returns the response body as one string, or null once every
 * attempt has failed. request hands off to requestWithRetry, which picks postHttps for URLs
 * starting with "https" and postForm otherwise. Both paths return null on any exception, and that
 * null is what drives the retry. Both encode parameters with buildQuery and read the body line by
 * line, joining lines without separators, so a body "a\nb" comes back as "ab".
 */
package com.tormevia.idnpay.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpUtil {

    public static String request(String url, Map<String, String> params) {
        Log.d("HTTP REQUEST", "url:" + url + " params:" + params);
        // A null URL returns null at once, without any attempt or retry.
        if (url == null) {
            return null;
        }
        // Five retries means up to six attempts (retry values 5, 4, 3, 2, 1 and 0), with a
        // one-second pause before each retry.
        return requestWithRetry(url, params, 5);
    }

    @SuppressLint("TrulyRandom")
    private static HttpsURLConnection openHttpsConnection(String urlStr, String method,
                                                          Map<String, String> headers) throws IOException, NoSuchAlgorithmException,
            KeyManagementException {
        SSLContext sslContext = SSLContext.getInstance("SSL");
        // Default trust managers: certificates are checked against the system store
        sslContext.init(null, null, new SecureRandom());
        SSLSocketFactory ssf = sslContext.getSocketFactory();
        URL url = new URL(urlStr);

        HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();

        // Replaces the connection's default socket factory with the one from the context built
        // above.
        httpsConn.setSSLSocketFactory(ssf);
        // Connect and read each time out after 25 seconds; postForm sets neither and keeps the
        // platform defaults.
        httpsConn.setConnectTimeout(25000);
        httpsConn.setReadTimeout(25000);

        httpsConn.setRequestMethod(method);
        httpsConn.setRequestProperty("Content-Type",
                "application/x-www-form-urlencoded");
        httpsConn.setRequestProperty(
                "User-Agent",
                "Mozilla/5.0 (Windows NT 6.3; WOW64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/33.0.1750.146 Safari/537.36");
        // Headers given here override the two fixed properties above when they share a name.
        // postHttps passes null, so no extra headers are added.
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                httpsConn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        // Output must be enabled before connecting so that the caller can obtain the output stream
        // for the form body.
        httpsConn.setDoOutput(true);
        httpsConn.setDoInput(true);
        // Connects here, so the caller receives a connected HTTPS connection and only writes the
        // body and reads the response.
        httpsConn.connect();
        return httpsConn;
    }


    private static String postForm(String url, final Map<String, String> params) {
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        try {
            // With null params the request body is empty instead of failing.
            String paramStr = "";
            if (params != null) {
                paramStr = buildQuery(params);
            }

            URL urlp = new URL(url);
            conn = (HttpURLConnection) urlp.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Charset", "utf-8");

            DataOutputStream writer = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char. That loses nothing here because
            // buildQuery output is URL-encoded ASCII.
            writer.writeBytes(paramStr);
            writer.flush();
            writer.close();


            in = new InputStreamReader(conn.getInputStream());
            // getInputStream throws for HTTP error statuses, so a 4xx or 5xx reply ends in the
            // catch. The method then returns null, which triggers a retry.
            BufferedReader bufferedReader = new BufferedReader(in);
            StringBuilder sb = new StringBuilder();
            String str;
            while ((str = bufferedReader.readLine()) != null) {
                sb.append(str);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static String postHttps(String url, final Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            connection = openHttpsConnection(url, "POST",
                    null);
            OutputStream os = connection.getOutputStream();
            // The body is written as UTF-8 bytes, though URL encoding has already reduced it to
            // ASCII.
            os.write(buildQuery(params).getBytes(StandardCharsets.UTF_8));
            os.flush();
            os.close();

            // As in postForm, an HTTP error status makes this throw, so the method returns null
            // and the request is retried.
            InputStream is = connection.getInputStream();
            BufferedReader res = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = res.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    // Retries a failed request after a one second pause, up to the given count
    private static String requestWithRetry(String url, final Map<String, String> params, int retry) {
        String result = null;
        // The prefix test is case-sensitive, so a URL beginning "HTTPS" goes through postForm.
        if (url.startsWith("https")) {
            result = postHttps(url, params);
        } else {
            result = postForm(url, params);
        }
        // Only a null result is retried. A reply whose payload reports an error, such as a "state"
        // other than 1, is returned unchanged.
        if (result == null) {
            if (retry > 0) {
                try {
                    // An interrupt only cuts the pause short; the retry still happens.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return requestWithRetry(url, params, retry - 1);
            }
        }
        return result;
    }

    private static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {

        StringBuilder query = new StringBuilder();
        // Pairs follow the map's iteration order, which for a HashMap is not fixed.
        for (String key : params.keySet()) {
            String name = URLEncoder.encode(key, "UTF-8");
            // Null and empty values both encode as an empty value, and URLEncoder turns spaces
            // into "+". For example, {"a": "x y", "b": null} yields a=x+y&b= in map order.
            String value = TextUtils.isEmpty(params.get(key)) ? "" : URLEncoder.encode(params.get(key), "UTF-8");

            if (query.length() > 0) {
                query.append("&");
            }

            query.append(name).append("=").append(value);
        }
        return query.toString();
    }
}
