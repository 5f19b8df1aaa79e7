/*
 * Web chrome client for the SDK's web views. It starts an image chooser through the hosting
 * activity when a page asks for files, shows JavaScript alert and confirm calls as native dialogs,
 * and writes page console output to the SDK log. The pending picker callback is stored in
 * fileCallback. A new request first completes the previous one with null, then starts the chooser
 * with request code 53002.
 */
package com.caltero.sdk.abcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.caltero.sdk.utils.LogHelper;

public class FileChooserState extends WebChromeClient {

    /**
     * Must be an Activity for file picking; the alert and confirm dialogs are also built on it.
     */
    public Context context;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> fileCallback;
    
    public FileChooserState(Context ctx) {
        context = ctx;
    }

    @SuppressLint("NewApi")
    @Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    	// Below API 21 it returns false, which tells the web view the request was not handled
    	// here.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return false;
    	
    	// Android 5.0以后（包含）
    	boolean allowMultiple = fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE;
    	// The chooser can only be started from an Activity; with any other context or null, true
    	// is returned and no chooser opens.
    	if (context == null || !(context instanceof Activity))
    	    return true;

    	if (uploadCallback != null) {
    		// 旧版单文件回调无法在此处理
    		throw new NullPointerException();
    	}
    	uploadCallback = null;
    	
    	// An earlier pending request gets null before being replaced, because the web view expects
    	// each file callback to receive exactly one value.
    	if (fileCallback != null) {
    		fileCallback.onReceiveValue(null);
    	}
        fileCallback = filePathCallback;
    	
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // EXTRA_ALLOW_MULTIPLE exists from API 18, so multiple selection is asked for only when
        // the page used MODE_OPEN_MULTIPLE and the device supports it.
        if (allowMultiple && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        	intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择图片"), 53002);
        
        return true;
	}
    
    @Override
    public final boolean onConsoleMessage(ConsoleMessage cm) {
        // Returning true marks the message as handled, so the web view's own console logging is
        // skipped.
        LogHelper.info(cm.message() + " -- line " + cm.lineNumber());
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Shows the page's alert text in a modal dialog; pressing the single button calls
        // result.confirm(), which lets the blocked JavaScript alert() call return.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });

        // Not cancelable, so the dialog closes only through the button that answers result;
        // otherwise the page's alert call could stay blocked.
        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        // Maps the two buttons onto result.confirm() and result.cancel(), so the page's confirm()
        // returns true or false.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        builder.setPositiveButton("确定 ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.confirm();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                result.cancel();
            }
        });

        builder.setCancelable(false);
        builder.create();
        builder.show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep the default WebChromeClient handling.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }
}
