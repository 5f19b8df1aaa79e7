/*
 * Intercepts payment page navigations that use WeChat or Alipay app schemes and hands them to an
 * outside app through an intent. Other URLs get the default WebViewClient handling. Whether the
 * launch succeeds or fails, the owning PayDialog's cancelPay runs afterwards.
 */
package com.caltero.sdk.abcd;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class PayWebViewClient extends WebViewClient {
    public final PayDialog owner;

    public PayWebViewClient(PayDialog payDialog) {
        owner = payDialog;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Matching uses contains, so a URL with one of these schemes anywhere in it, not only at
        // the start, takes this branch.
        if (url.contains("weixin://") || url.contains("alipays://") || url.contains("alipay://")) {
            try {
                // URI_INTENT_SCHEME parses intent-style URIs as well. The BROWSABLE category and
                // null component limit the launch to activities that accept browsable links, not a
                // component named in the URL.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setComponent(null);
                owner.getContext().startActivity(intent);
            } catch (Exception e) {
                try {
                    if (url.contains("weixin://")) {
                        Toast.makeText(owner.getContext(), "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                    } else if (url.contains("alipays://") || url.contains("alipay://")) {
                        Toast.makeText(owner.getContext(), "请安装支付宝进行支付", Toast.LENGTH_SHORT).show();
                    } else {
                        e.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } finally {
                owner.cancelPay();
            }
            // Returning true stops the WebView from loading the app-scheme URL itself.
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, url);
    }
}
