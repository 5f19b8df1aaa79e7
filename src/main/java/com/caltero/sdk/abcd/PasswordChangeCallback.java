/*
 * Handles the server's reply to a password change. A code of "0" saves the new account and
 * password through the dialog. Any other reply shows the server's msg, or a default message, as a
 * toast. A failed request shows a network-error toast.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class PasswordChangeCallback implements HttpClient.ResponseCallback {
    public final UpdatePasswordDialog caller;
    public final String account;
    public final String newPassword;

    @Override
    public void fail() {
        SystemUtils.showToast(caller.activity, "网络异常");
    }

    @Override
    public void ok(String resp) {


        LogHelper.info("修改密码结果: " + resp);
        // This default stays when resp is null, when a field is missing or when parsing throws.
        // The exception is swallowed, so a toast is still shown.
        String msg = "服务器开小差";
        try {
            if (resp != null) {

                JSONObject object = new JSONObject(resp);
                String code = object.getString("code");
                if ("0".equals(code)) {
                    // Success returns early, so no toast follows.
                    caller.saveAccountAndShow(account, newPassword);

                    return;
                } else {
                    msg = object.getString("msg");
                }
            }
        } catch (Exception e) {
        }
        SystemUtils.showToast(caller.activity, msg);
    }

    public PasswordChangeCallback(UpdatePasswordDialog dialog, String account, String newPassword) {
        this.caller = dialog;
        this.account = account;
        this.newPassword = newPassword;
    }

}
