// Stand-in for the game's pay server behind PayUrls (a game's server, not rebuilt here), JDK only.
// Start: java stubs/payserver/PayServer.java [port]   (port 30098 by default, on loopback)
// POST forms: /cwserver/pay/paytm/generateToken, /cwserver/pay/payumoney/generateHash,
// /cwserver/pay/orange/createOrder and /server/user/af/activate; GET: the order pages it names.
// It prints each request it gets and keeps it in requests.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PayServer {

    public static final String MID = "STANDIN0000000000001";
    static final String MERCHANT_ID = "7000001";
    static final String KEY = "stkey1";
    static final String SALT = "stsalt1";

    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer server;

    public PayServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        PayServer server = new PayServer(args.length > 0 ? Integer.parseInt(args[0]) : 30098);
        System.out.println("pay server on " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/cwserver";
    }

    public String activateUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/server/user/af/activate";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        form.putAll(parse(query == null ? "" : query));
        String line = exchange.getRequestMethod() + " " + path + " " + form;
        System.out.println("pay server: " + line);
        requests.add(line);

        String orderId = form.get("orderID");
        String body;
        String type = "application/json";
        if (path.equals("/server/user/af/activate")) {
            body = "{\"state\":1}";
        } else if (!path.startsWith("/cwserver/pay/")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (orderId == null || orderId.isEmpty()) {
            body = "{\"state\":0,\"msg\":\"orderID missing\"}";
        } else if (path.endsWith("/paytm/generateToken")) {
            body = data("txnToken", UUID.randomUUID().toString().replace("-", ""),
                    "callbackUrl", baseUrl() + "/pay/paytm/callback?orderID=" + orderId,
                    "mid", MID, "stage", "TEST");
        } else if (path.endsWith("/payumoney/generateHash")) {
            String hash = sha512(KEY + "|" + form.get("txnId") + "|" + form.get("amount") + "|"
                    + form.get("productName") + "|" + form.get("firstName") + "|" + form.get("email")
                    + "|||||||||||" + SALT);
            body = data("hash", hash, "merchantId", MERCHANT_ID, "key", KEY, "stage", "TEST");
        } else if (path.endsWith("/orange/createOrder")) {
            body = data("url", baseUrl() + "/pay/orange/page?orderID=" + orderId);
        } else if (path.endsWith("/orange/page") || path.endsWith("/paytm/callback")) {
            type = "text/html";
            body = "<html><body><h1>Payment</h1><p>Order " + orderId.replace("&", "&amp;").replace("<", "&lt;")
                    + "</p>" + (path.endsWith("/orange/page") ? "<button onclick=\"window.close()\">Pay</button>" : "")
                    + "</body></html>";
        } else {
            body = "{\"state\":0,\"msg\":\"unknown request\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static String data(String... keysAndValues) {
        StringBuilder json = new StringBuilder("{\"state\":1,\"data\":{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(keysAndValues[i]).append("\":\"")
                    .append(keysAndValues[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
        }
        return json.append("}}").toString();
    }

    static String sha512(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
