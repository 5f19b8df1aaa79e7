/*
 * Handles the SMS-code response for a PhoneRegisterDialog. Code "0" shows a toast saying the code
 * was sent. Any failure clears SdkConfig.smsCodeSent, so another code can be requested, and shows
 * the reason.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class SmsCodeCallback implements HttpClient.ResponseCallback {
    public SmsCodeCallback(PhoneRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public final PhoneRegisterDialog dialog;

    @Override
    public void ok(String result) {
        String msg;
        LogHelper.info("短信接口结果: " + result);
        // Runs once; a break lands on the failure handling, while success returns early.
        do {
            if (result == null) {
                msg = "服务器开小差";
                break;
            }
            try {
                JSONObject obj = new JSONObject(result);
                if ("0".equals(obj.getString("code"))) {
                    SystemUtils.showToast(dialog.activity, "发送成功,此验证码15分钟内有效");
                    return;
                }
                msg = obj.getString("msg");
            } catch (Exception e) {
                msg = "服务器开小差";
            }
            break;
        }
        while (true);
        // Reached only on failure; after a success the flag stays set.
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(dialog.activity, msg);
    }

    @Override
    public void fail() {
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(dialog.activity, "网络异常");
    }
}
