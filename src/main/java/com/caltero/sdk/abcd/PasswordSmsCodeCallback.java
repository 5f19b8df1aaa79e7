/*
 * Handles the reply to an SMS code request made from UpdatePasswordDialog and shows a toast on the
 * dialog's activity. A code of "0" reports success and leaves SdkConfig.smsCodeSent set. Any other
 * code, a null reply, a parse error or a network failure clears smsCodeSent and shows the server's
 * msg or a fallback text.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class PasswordSmsCodeCallback implements HttpClient.ResponseCallback {


    public final UpdatePasswordDialog dialog;

    public PasswordSmsCodeCallback(UpdatePasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void ok(String response) {
        LogHelper.info("短信接口结果: " + response);
        String msg ="服务器开小差";
        if (response != null) {
            try {
                JSONObject raw = new JSONObject(response);
                String status = raw.getString("code");
                if ("0".equals(status)) {
                    SystemUtils.showToast(dialog.activity, "发送成功,此验证码15分钟内有效");
                    return;
                }
                msg = raw.getString("msg");
            } catch (Exception e) {
                // 解析失败时使用默认提示
                msg = "服务器开小差";
            }
        }
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(dialog.activity, msg);
    }

    @Override
    public void fail() {
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(dialog.activity, "网络异常");
    }


}
