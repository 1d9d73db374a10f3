/*
 * Robolectric tests that run the game's payment calls end to end. setUp points the static PayUrls
 * at a local PayServer, and each flow starts from a static AppActivity call. The test then builds
 * the started TransparentActivity by hand, waits for it to start the gateway page, feeds that page
 * a result and checks the code and message the screen finishes with. The helpers must run in the
 * order paymentScreen, gatewayPage, receiveResult, waitUntilFinished, since each consumes what the
 * previous one produced.
 */
package com.tormevia.idnpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.gocashfree.cashfreesdk.CFPaymentService;
import com.payumoney.core.entity.TransactionResponse;
import com.payumoney.sdkui.ui.utils.PayUmoneyFlowManager;
import com.paytm.pgsdk.k;
import com.sun.net.httpserver.HttpServer;
import com.tormevia.idnpay.http.HttpUtil;
import com.tormevia.idnpay.ui.OrangePayActivity;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.cocos2dx.javascript.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import payserver.PayServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static final String ORDER = "{\"amount\":\"100\",\"currency\":\"INR\",\"orderId\":\"12345\","
            + "\"productName\":\"Chips\",\"productId\":\"p1\",\"productDesc\":\"pack\",\"phone\":\"9999999999\","
            + "\"email\":\"ravi@example.com\",\"firstName\":\"Ravi\"}";

    private PayServer server;
    private AppActivity app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port. The URLs below must be set before any payment
        // call reads them.
        server = new PayServer(0);
        PayUrls.tokenUrl = server.baseUrl() + "/pay/paytm/generateToken";
        PayUrls.hashUrl = server.baseUrl() + "/pay/payumoney/generateHash";
        PayUrls.orderUrl = server.baseUrl() + "/pay/orange/createOrder";
        app = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping the server frees its port and threads before the next test builds a new one.
        server.stop();
    }

    // The payment screen that the game's call opened, as Android starts it.
    private ActivityController<TransparentActivity> paymentScreen() {
        // This takes the intent off the activity's started queue, so each flow must call this
        // once.
        IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(TransparentActivity.class.getName(), started.intent.getComponent().getClassName());
        // Android resumes the screen before the pay server can answer: the payment thread's register() waits here.
        synchronized (TransparentActivity.class) {
            return Robolectric.buildActivity(TransparentActivity.class, started.intent).setup();
        }
    }

    // The gateway's page, started by the payment screen once the pay server has answered.
    private static IntentForResult gatewayPage(Activity screen) throws InterruptedException {
        // Idles the main looper each round so posted work runs. After about 5 seconds it gives up,
        // returning null and failing the caller at page.intent.
        for (int i = 0; i < 500 && shadowOf(screen).peekNextStartedActivityForResult() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private static void waitUntilFinished(ActivityController<TransparentActivity> screen, boolean comeBack)
            throws InterruptedException {
        for (int i = 0; i < 500 && !screen.get().isFinishing(); i++) {
            if (comeBack) {
                // With comeBack true the screen also gets a pause and resume each round, the calls
                // Android makes when a page started over it closes.
                screen.pause().resume();
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.get().isFinishing());
    }

    private TransparentActivity paytm(int resultCode, Intent answer) throws Exception {
        AppActivity.payTmProduct(ORDER);
        ActivityController<TransparentActivity> screen = paymentScreen();
        IntentForResult page = gatewayPage(screen.get());
        assertEquals(k.ACTION_PAY, page.intent.getAction());
        assertEquals(PayServer.MID, page.intent.getStringExtra("mid"));
        // The token is expected to be exactly 32 characters long.
        assertEquals(32, page.intent.getStringExtra("txnToken").length());
        assertEquals("12345", page.intent.getStringExtra("orderId"));

        // Hands the screen the gateway's answer, as Android would when the page closes.
        shadowOf(screen.get()).receiveResult(page.intent, resultCode, answer);
        waitUntilFinished(screen, false);
        return screen.get();
    }

    @Test
    public void paytmPaysWithTheServersTokenAndReportsAFailedOrCancelledPayment() throws Exception {
        Intent paid = new Intent().putExtra("response", "{\"STATUS\":\"TXN_SUCCESS\"}");
        // Result 1 is expected for TXN_SUCCESS. Any other status, and a cancel with no data, give
        // 2, and a failure also passes the raw response back as "message".
        assertEquals(1, shadowOf(paytm(Activity.RESULT_OK, paid)).getResultCode());

        Intent failed = new Intent().putExtra("response", "{\"STATUS\":\"TXN_FAILURE\"}");
        TransparentActivity screen = paytm(Activity.RESULT_OK, failed);
        assertEquals(2, shadowOf(screen).getResultCode());
        assertEquals("{\"STATUS\":\"TXN_FAILURE\"}", shadowOf(screen).getResultIntent().getStringExtra("message"));
        assertEquals(2, shadowOf(paytm(Activity.RESULT_CANCELED, null)).getResultCode());
    }

    private ActivityController<TransparentActivity> payUMoney(TransactionResponse.b status) throws Exception {
        AppActivity.payUMoneyProduct(ORDER);
        ActivityController<TransparentActivity> screen = paymentScreen();
        IntentForResult page = gatewayPage(screen.get());
        assertEquals(PayUmoneyFlowManager.REQUEST_CODE_PAYMENT, page.requestCode);
        assertEquals("100", page.intent.getStringExtra("amount"));
        assertEquals("12345", page.intent.getStringExtra("txnId"));
        assertEquals("Ravi", page.intent.getStringExtra("firstName"));
        // The hash must be 128 lowercase hex digits.
        assertTrue(page.intent.getStringExtra("hash").matches("[0-9a-f]{128}"));
        shadowOf(screen.get()).receiveResult(page.intent, Activity.RESULT_OK, new Intent().putExtra(
                PayUmoneyFlowManager.INTENT_EXTRA_TRANSACTION_RESPONSE, new TransactionResponse(status, "{}")));
        waitUntilFinished(screen, false);
        return screen;
    }

    @Test
    public void payUMoneyReportsPaidOrFailed() throws Exception {
        assertEquals(1, shadowOf(payUMoney(TransactionResponse.b.SUCCESSFUL).get()).getResultCode());

        ActivityController<TransparentActivity> failed = payUMoney(TransactionResponse.b.FAILED);
        assertEquals(2, shadowOf(failed.get()).getResultCode());
        // The failed status name is expected after "failed:" in the message.
        assertEquals("failed:FAILED", shadowOf(failed.get()).getResultIntent().getStringExtra("message"));
    }

    // Opens the Orange page for the order; the page closes itself once paid, or the user backs out.
    private TransparentActivity orange(boolean paid) throws Exception {
        AppActivity.japProduct(ORDER);
        ActivityController<TransparentActivity> screen = paymentScreen();
        IntentForResult page = gatewayPage(screen.get());
        String url = page.intent.getStringExtra("url");
        assertTrue(url.startsWith(server.baseUrl()));

        // Robolectric only records the start, so the page activity is built here from the captured
        // intent.
        OrangePayActivity orange = Robolectric.buildActivity(OrangePayActivity.class, page.intent).setup().get();
        // The WebView is the content view's only child.
        WebView webView = (WebView) ((ViewGroup) orange.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        if (paid) {
            // Calling onCloseWindow directly stands in for the page's own window.close().
            shadowOf(webView).getWebChromeClient().onCloseWindow(webView);
        } else {
            orange.onBackPressed();
        }
        assertTrue(orange.isFinishing());

        // Whatever code the page finished with is forwarded to the payment screen unchanged.
        shadowOf(screen.get()).receiveResult(page.intent, shadowOf(orange).getResultCode(), null);
        waitUntilFinished(screen, true);
        return screen.get();
    }

    @Test
    public void orangeReportsThePaidPageOrABackOut() throws Exception {
        assertEquals(1, shadowOf(orange(true)).getResultCode());
        // A paid page is expected to give 1 and a back-out 3.
        assertEquals(3, shadowOf(orange(false)).getResultCode());
    }

    @Test
    public void orangeReportsARefusedOrder() throws Exception {
        // With this path the screen is expected to finish with code 2 and the server's JSON as the
        // message, without opening a page.
        PayUrls.orderUrl = server.baseUrl() + "/pay/orange/refused";
        AppActivity.japProduct(ORDER);
        ActivityController<TransparentActivity> screen = paymentScreen();
        waitUntilFinished(screen, false);
        assertEquals(2, shadowOf(screen.get()).getResultCode());
        assertTrue(shadowOf(screen.get()).getResultIntent().getStringExtra("message").contains("\"state\":0"));
    }

    @Test
    public void httpUtilRetriesAFailedRequest() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // A throwaway server on loopback with an ephemeral port, failing the first request with
        // 500 and answering 200 afterwards.
        HttpServer flaky = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        flaky.createContext("/", exchange -> {
            byte[] body = "answer".getBytes();
            exchange.sendResponseHeaders(calls.getAndIncrement() == 0 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        flaky.start();
        try {
            String url = "http://127.0.0.1:" + flaky.getAddress().getPort() + "/";
            assertEquals("answer", HttpUtil.request(url, Map.of("orderID", "1")));
            // Two calls show that one retry happened after the 500.
            assertEquals(2, calls.get());
            // A null URL is expected to give null.
            assertNull(HttpUtil.request(null, Map.of("orderID", "1")));
        } finally {
            flaky.stop(0);
        }
    }

    @Test
    public void razorpayAnswersUnpaidForTheOrder() {
        // Clearing first keeps older log lines from satisfying the check.
        ShadowLog.clear();
        AppActivity.razorProduct("rzp_key", "{\"orderId\":\"order_9\",\"amount\":\"5000\",\"currency\":\"INR\"}");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("rummy-java");
        String logged = logs.get(logs.size() - 1).msg;
        assertTrue(logged, logged.contains("order_9") && logged.contains("5000"));
    }

    @Test
    public void cashfreeStartsItsPageWithTheOrder() {
        AppActivity.cashFreeProduct("{\"appId\":\"app1\",\"orderId\":\"o7\",\"orderAmount\":\"250\","
                + "\"customerName\":\"Ravi\",\"customerPhone\":\"9999999999\",\"customerEmail\":\"ravi@example.com\","
                + "\"notifyUrl\":\"https://notify.example\",\"token\":\"tok\",\"stage\":\"TEST\"}");
        // cashFreeProduct starts its page straight from the app, with no TransparentActivity in
        // between.
        IntentForResult page = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(CFPaymentService.ACTION_PAYMENT, page.intent.getAction());
        String[][] expected = {{"appId", "app1"}, {"orderId", "o7"}, {"orderAmount", "250"}, {"customerName", "Ravi"},
                {"customerPhone", "9999999999"}, {"customerEmail", "ravi@example.com"},
                {"notifyUrl", "https://notify.example"}, {"token", "tok"}, {"stage", "TEST"}};
        // Each order field is expected to arrive as an intent extra of the same name.
        for (String[] field : expected) {
            assertEquals(field[1], page.intent.getStringExtra(field[0]));
        }
    }
}
