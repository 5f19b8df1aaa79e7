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
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (str.contains("weixin://") || str.contains("alipays://") || str.contains("alipay://")) {
            try {
                Intent parseUri = Intent.parseUri(str, 1);
                parseUri.addCategory("android.intent.category.BROWSABLE");
                parseUri.setComponent(null);
                owner.getContext().startActivity(parseUri);
            } catch (Exception e) {
                try {
                    if (str.contains("weixin://")) {
                        Toast.makeText(owner.getContext(), "请安装微信进行支付", Toast.LENGTH_SHORT).show();
                    } else if (str.contains("alipays://") || str.contains("alipay://")) {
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
            return true;
        }
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
