/*
 * Hands every WebView download to the system by starting an ACTION_VIEW intent for its URL; the
 * other download details are ignored.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 用户WebView中下载文件
 */
public class DownloadStartListener implements DownloadListener {

    public Activity activity;

    public DownloadStartListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        //交给系统打开下载链接
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // If no app can open the URL, the error is printed and the download is dropped.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
