/*
 * Chrome client for the payment WebView. It passes progress updates straight to the default
 * WebChromeClient behaviour.
 */
package com.caltero.sdk.abcd;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PayWebChromeClient extends WebChromeClient {
    public PayWebChromeClient(PayDialog payDialog) {
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        super.onProgressChanged(webView, i);
    }
}
