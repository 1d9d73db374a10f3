/*
 * Fills the screen with one WebView and loads the URL from the starting intent; the only way to
 * RESULT_OK is the page's close request reaching onCloseWindow.
 */
package com.tormevia.idnpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Orange payment page: shows the pay server's page for the order ("url" extra). The page closes its window
 * (window.close()) once the order is paid, which answers RESULT_OK; going back answers RESULT_CANCELED.
 */
public class OrangePayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Scripts must run for the page's window.close() to happen at all.
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
