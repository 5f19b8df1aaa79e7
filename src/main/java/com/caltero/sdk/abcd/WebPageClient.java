package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caltero.sdk.utils.LogHelper;

public class WebPageClient extends WebViewClient {

	public Activity activity;

	public boolean showLoading;

	public WebPageClient(Activity activity,boolean showLoading,boolean is) {
		this.activity = activity;
		this.showLoading = showLoading;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

		if (showLoading) {
			// Hidden on finish to pair with the show in onPageStarted.
			LoadingHelper.toggle(false, activity);
		}

	}

	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (showLoading) {
			LoadingHelper.toggle(true, activity);
		}
	}

	@Override
	//加载失败，
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Opens the dialer with the number filled in and returns true so the WebView does not load
		// the link; with a null activity it falls through.
		if (url.startsWith("tel:")) {
			// 如果是拨打电话
			if (this.activity != null && activity instanceof Activity) {
				this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				return true;
			}
		}

		if (url.startsWith("weixin://")) {
			// 如果是微信链接
			if (this.activity != null && activity instanceof Activity) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				// Even when no app handles the scheme, true is returned so the WebView never tries
				// to load it.
				try {
					this.activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogHelper.error("未安装微信");
				}
				return true;
			}
		}
		
		if (url.startsWith("alipays://")) {
			// 如果是支付宝链接
			if (this.activity != null && activity instanceof Activity) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					this.activity.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					LogHelper.error("未安装支付宝");
				}
				return true;
			}
		}
		// Every other URL, and any special link when activity is null, gets the default handling.
		return super.shouldOverrideUrlLoading(view, url);
	}
}
