/*
 * Handles the server reply to a bind-phone request sent by BindPhoneDialog and shows the outcome
 * as a toast on that dialog's activity.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class BindPhoneCallback implements HttpClient.ResponseCallback {

    public final BindPhoneDialog bindDialog;

    public BindPhoneCallback(BindPhoneDialog dlg) {
        this.bindDialog = dlg;
    }

    @Override
    public void fail() {
        SystemUtils.showToast(this.bindDialog.activity, "网络异常");
    }

    @Override
    public void ok(String response) {
        LogHelper.info("绑定手机结果: " + response);
        // Default message shown when the reply is null or cannot be parsed as JSON with the
        // expected fields.
        String msg = "服务器开小差";
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                // Code "0" means success: the global phoneBound flag is set, and the toast and the
                // dialog dismissal are posted to the main thread through BZSDK.
                if ("0".equals(jsonObject.getString("code"))) {
                    SdkConfig.phoneBound = true;
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            SystemUtils.showToast(bindDialog.activity, "绑定成功");
                            bindDialog.cancel();
                        }
                    });
                    return;
                } else {
                    // Any other code shows the server's own msg text instead of the default.
                    msg = jsonObject.getString("msg");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SystemUtils.showToast(this.bindDialog.activity, msg);
    }
}
