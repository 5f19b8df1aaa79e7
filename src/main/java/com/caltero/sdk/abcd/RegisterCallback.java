/*
 * Handles the one-key registration response for a QuickRegisterDialog. Code "0" fills the dialog's
 * fields on the UI thread and registers the new user with all plugins. It also stores the
 * credentials in the "com_bz" preferences and, as name-password, in the "account" file. Any other
 * outcome shows a toast: the server's msg, a generic server-error text for a null or unparsable
 * body, or a network-error text from fail().
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class RegisterCallback implements HttpClient.ResponseCallback {
    public RegisterCallback(QuickRegisterDialog dialog) {
        this.dialog = dialog;
    }

    public final QuickRegisterDialog dialog;

    @Override
    public void ok(String result) {
        String msg;
        LogHelper.info("一键注册请求已返回");
        // The do-while runs once. Each break reaches the toast with msg set; success returns
        // before it.
        do {
            if (result == null) {
                msg = "服务器开小差";
                break;
            }
            try {
                JSONObject obj = new JSONObject(result);
                if ("0".equals(obj.getString("code"))) {
                    JSONObject data = obj.getJSONObject("data");
                    String userId = data.getString("userId");
                    String password = data.getString("password");
                    // The field updates are posted to the activity's UI thread, since views must
                    // be changed there.
                    dialog.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.userNameEdit.setText(userId);
                            dialog.passwordEdit.setText(password);
                        }
                    });
                    UToken uToken = new UToken();
                    uToken.setUserID(userId);
                    uToken.setUsername(userId);
                    PluginManager.instance.registerAll(uToken);
                    String savedName = data.getString("userId");
                    String savedPwd = data.getString("password");
                    SharedPreferences.Editor editor = dialog.activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit();
                    editor.putString("loginName", savedName);
                    editor.putString("password", savedPwd);
                    editor.commit();
                    // Uses the name-password format that QuickRegisterDialog splits on its first
                    // hyphen.
                    LocalFileStore.saveToFile(savedName + "-" + savedPwd, "account");
                    return;
                }
                msg = obj.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
                msg = "服务器开小差";
            }
            break;
        } while (true);
        SystemUtils.showToast(dialog.activity, msg);
    }

    @Override
    public void fail() {
        SystemUtils.showToast(dialog.activity, "网络异常");
    }
}
