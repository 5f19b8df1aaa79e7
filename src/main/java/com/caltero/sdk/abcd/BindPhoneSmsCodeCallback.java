/*
 * Handles the reply to the SMS code request started by BindPhoneDialog, shows the result as a
 * toast, and clears the shared smsCodeSent flag on every outcome except code "0", so the user can
 * request again.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class BindPhoneSmsCodeCallback implements HttpClient.ResponseCallback {
    public final BindPhoneDialog bindDialog;

    public BindPhoneSmsCodeCallback(BindPhoneDialog dlg) {
        this.bindDialog = dlg;
    }

    @Override
    public void fail() {
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(this.bindDialog.activity,"网络异常");
    }

    @Override
    public void ok(String response) {
        LogHelper.info("短信接口结果: " + response);
        // Default text for a null reply or one whose JSON lacks the expected fields; parse errors
        // are swallowed and fall through to it.
        String msg = "服务器开小差";
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    msg = "发送成功,此验证码15分钟内有效";
                    SystemUtils.showToast(this.bindDialog.activity, msg);
                    return;
                }
                msg = jsonObject.getString("msg");
            }
        } catch (Exception e) {
        }
        SdkConfig.smsCodeSent = false;
        SystemUtils.showToast(this.bindDialog.activity, msg);
    }
}
