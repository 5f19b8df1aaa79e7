/*
 * Runs on a reply string: when its returnCode is "0" it loads the payUrl field into a WebView
 * taken from the bind dialog held by the given callback, otherwise it shows a failure toast and
 * cancels that dialog.
 */
package com.caltero.sdk.abcd;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class PayUrlTask implements Runnable {
    public final BindPhoneSmsCodeCallback callback;
    public final String response;

    public PayUrlTask(BindPhoneSmsCodeCallback callback, String response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        try {
            JSONObject jo = new JSONObject(response);
            String code = jo.getString("returnCode");
            if ("0".equals(code)) {
                WebView webView = (WebView) (View) this.callback.bindDialog.closeLayout;
                webView.loadUrl(jo.getString("payUrl"));
            } else {
                Toast.makeText(this.callback.bindDialog.codeInput.getContext(), "星云游戏请求失败请稍后再试", Toast.LENGTH_SHORT).show();
                this.callback.bindDialog.cancel();
            }
        } catch (JSONException e) {
            // A reply that is not JSON or lacks returnCode closes the dialog without a toast.
            e.printStackTrace();
            this.callback.bindDialog.cancel();
        }
    }
}
