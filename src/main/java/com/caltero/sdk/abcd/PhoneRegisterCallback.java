/*
 * Handles the phone-registration reply: on code "0" it builds a token from the returned userId,
 * notifies every plugin and saves the credentials through the dialog; otherwise it shows a toast.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class PhoneRegisterCallback
    implements HttpClient.ResponseCallback {
    public final PhoneRegisterDialog dialog;
    public final String phone;
    public final String password;

    public PhoneRegisterCallback(PhoneRegisterDialog dialog, String phone, String password) {
        this.dialog = dialog;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void ok(String s) {
        LogHelper.info("手机注册请求结果: "+s);
        // Shown when the reply is null or cannot be parsed; a non-zero code replaces it with the
        // server's msg.
        String msg = "服务器开小差";
        try {
            if (s != null) {
                JSONObject json = new JSONObject(s);
                String code = json.getString("code");
                if ("0".equals(code)) {
                    JSONObject data = json.getJSONObject("data");
                    String userId = data.getString("userId");
                    UToken token = new UToken();
                    token.setUserID(userId);
                    // The userId serves as both user ID and username.
                    token.setUsername(userId);
                    PluginManager.instance.registerAll(token);
                    dialog.saveAccount(phone, password);
                    // Returns before the toast; saveAccount closes this dialog and opens the login
                    // dialog.
                    return;
                } else {
                    msg = json.getString("msg");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SystemUtils.showToast(dialog.activity, msg);
    }

    @Override
    public void fail() {
        SystemUtils.showToast(dialog.activity, "网络异常");
    }

}
