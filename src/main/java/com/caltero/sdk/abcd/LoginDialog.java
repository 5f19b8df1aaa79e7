/*
 * Shows a username and password login dialog, fills it from the saved account, and on a successful
 * server reply builds a UToken and reports it to BZSDK. onCreate inflates the layout by resource
 * name and restores the account from the com_bz preferences, or else from the account file. It
 * calls login by itself once while SdkConfig.autoLoginPending is set. login posts a hashed
 * password with device and channel codes to ApiUrls.loginUrl, and its callback maps the reply onto
 * UToken and SdkConfig fields. The register, quick-register and forget-password links close this
 * dialog and open the matching one.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Host activity, set by the constructor. onCreate and login use it for resource lookups,
     * preferences and toasts.
     */
    public Activity                activity;
    public EditText                userNameInput, passwordInput;
    public TextView                loginButton, registerText, forgetPasswordText, quickRegisterText;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // requestWindowFeature must come before setContentView, because Android throws if a window
        // feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is found by name with getIdentifier in the host package, so a renamed
        // resource fails here at runtime, not at compile time.
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_login_dailog",
                "layout", activity.getPackageName()), null));

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Scales 400 by the short screen side over 480. On a 1080-pixel short side that is 400 *
        // 2.25 = 900 px.
        lp.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);

        // Ids are also resolved by name. An id that is not found leaves its field null, and the
        // setOnClickListener calls below then throw.
        userNameInput =      (EditText) findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordInput =      (EditText) findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
        loginButton =        (TextView) findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
        registerText =       (TextView) findViewById(activity.getResources().getIdentifier("tx_register", "id", activity.getPackageName()));
        quickRegisterText =  (TextView) findViewById(activity.getResources().getIdentifier("tx_quick_register", "id", activity.getPackageName()));
        forgetPasswordText = (TextView) findViewById(activity.getResources().getIdentifier("tv_forgment_pwd","id", activity.getPackageName()));

        forgetPasswordText.setOnClickListener(this);
        quickRegisterText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        String loginname = sharedPreferences.getString("loginName", "");
        String lastPwd = sharedPreferences.getString("password", "");

        // Falls back to the account file, stored as name-password. Split with limit 2 keeps later
        // hyphens in the second part, so bob-a-b gives bob and a-b. A file without a hyphen leaves
        // the name empty.
        if (loginname == null || "".equals(loginname)) {
            String userPwd = LocalFileStore.loadFromFile("account");
            if (userPwd != null){
                String[] split = userPwd.split("-", 2);
                if (split.length == 2){
                    loginname = split[0];
                    lastPwd = split[1];
                }
            }
        }

        // With no saved name the fields stay blank and no automatic login is tried.
        if (loginname == null || "".equals(loginname)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("loginName", loginname);
        editor.putString("password", lastPwd);
        editor.commit();
        if (loginname != null) {
            userNameInput.setText(loginname);
            passwordInput.setText(lastPwd);
            // The flag is cleared before login is called, so the automatic login runs at most once
            // while the flag stays false.
            if (SdkConfig.autoLoginPending) {
                SdkConfig.autoLoginPending = false;
                login(loginname, lastPwd);
            }
        }
    }

    public LoginDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     * Checks username, password and device id in that order, and stops with a toast at the first
     * empty one. It then posts the request, and the callback handles the reply by updating
     * preferences, SdkConfig and the game's login state.
     */
    public final void login(String username, String password) {
        HashMap param = new HashMap<>();
        //判断用户名输入内容
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
            return;
        }
        //判断密码输入内容
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request carries the digest from SystemUtils.md5Digest, not the typed password.
        param.put("password", SystemUtils.md5Digest(password, false));
        param.put("username", username);

        String deviceNo = ChannelRuleManager.getInstance().getDeviceId(activity);
        if (TextUtils.isEmpty(deviceNo)){
            Toast.makeText(activity, "获取设备号失败", Toast.LENGTH_SHORT).show();
            return;
        }

        param.put("deviceNo", deviceNo);
        param.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());

        // 日志中不输出密码
        HashMap logParam = new HashMap<>(param);
        logParam.remove("password");
        LogHelper.info("登录请求参数: " + logParam.toString());
        JSONObject object = new JSONObject(param);

        LoadingHelper.toggle(true, BZSDK.getInstance().getContext());
        try {
            HttpClient.post(ApiUrls.loginUrl, object.toString(), new HttpClient.ResponseCallback() {
                @Override
                public void ok(String result) {
                    LogHelper.info("登录请求结果: " + result);
                    if (result != null) {
                        // Starts as an empty object, so text that does not parse still reaches
                        // getString("code") below. That call then throws and leaves the default
                        // error message.
                        JSONObject resultJson = new JSONObject();
                        try {
                            resultJson = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String errMsg = "服务器开小差";
                        try {
                            // Code 0 means success. Any other code shows the server's msg text,
                            // and a missing msg falls back to the default message.
                            if ("0".equals(resultJson.getString("code"))){
                                PluginManager.instance.loginAll();
                                SharedPreferences user = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
                                SharedPreferences.Editor edit = user.edit();
                                edit.putString("loginName", username);
                                edit.putString("password", password);
                                edit.commit();
                                LocalFileStore.saveToFile(username + "-" + password, "account");
                                JSONObject data = resultJson.getJSONObject("data");

                                final UToken token = new UToken();
                                token.setSdkUserID(data.getString("userId"));
                                token.setUserID(data.getString("userId"));
                                token.setToken(data.getString("token"));
                                token.setSdkUsername(data.getString("userId"));
                                token.setUsername(data.getString("userId"));
                                // isNull is true for a missing pi key and for JSON null, so either
                                // case stores null.
                                token.setPi(data.isNull("pi") ? null : data.getString("pi"));
                                // piStatus starts at 05 and is remapped from status: 0 gives 02, 4
                                // gives 01, 1 gives 03, 2 gives 04 and 7 gives 07. Any other
                                // status keeps 05.
                                token.setPiStatus("05");
                                String status = data.getString("status");
                                if ("0".equals(status)){
                                    token.setPiStatus("02");
                                }else if ("4".equals(status)){
                                    token.setPiStatus("01");
                                }else if ("1".equals(status)){
                                    token.setPiStatus("03");
                                }else if ("2".equals(status)){
                                    token.setPiStatus("04");
                                }else if ("7".equals(status)){
                                    token.setPiStatus("07");
                                }
                                token.setUserType(data.getString("userType"));
                                // A missing or wrongly typed userType, sumAmount, phoneStatus or
                                // openid throws into the catch below. The game then gets no login
                                // result, and the default error toast shows.
                                token.setSumAmount(data.getInt("sumAmount"));
                                SdkConfig.phoneBound = data.getBoolean("phoneStatus");
                                SdkConfig.openId = data.getString("openid");
                                // The game is notified and the floating menu is turned on through
                                // BZSDK.runOnMainThread, not directly on the callback's thread.
                                BZSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogHelper.info("登录成功通知游戏=>" + token.toString());
                                        BZSDK.getInstance().onLoginResult(4, token);
                                        BZSDK.getInstance().setBzhdFloat(true);
                                    }
                                });

                                // When packetStatus is false, SdkConfig.redPacketData gets a new
                                // empty RedPacketData. When it is true, the previous value is
                                // kept.
                                if (!data.getBoolean("packetStatus")){
                                    SdkConfig.redPacketData = new RedPacketData();
                                }
                                // Success returns here, so the error toast below is reached only
                                // for failure codes and parse errors.
                                cancel();
                                return;
                            }else{
                                errMsg = resultJson.getString("msg");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            errMsg = "服务器开小差";
                        }
                        // errMsg is reassigned above, so a final copy is needed for the anonymous
                        // Runnable to capture it.
                        final String finalErrMsg = errMsg;
                        BZSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, finalErrMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

                @Override
                public void fail() {
                    // A network failure shows its own message and leaves this dialog open.
                    SystemUtils.showToast(activity, "网络异常，请连接网络后在试");
                }
            });
        }finally {
            LoadingHelper.toggle(false, activity);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == loginButton) {
            // Both inputs are trimmed, so entries of only whitespace count as empty and get the
            // validation toast.
            String username = userNameInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            login(username, password);

        } else if (view == registerText) {
            // Each link cancels this dialog before showing its replacement.
            cancel();
            PhoneRegisterDialog dialog = new PhoneRegisterDialog(activity);
            dialog.show();
        } else if (view == quickRegisterText) {
            cancel();
            QuickRegisterDialog dialog = new QuickRegisterDialog(activity);
            dialog.show();
        } else if (view == forgetPasswordText) {
            cancel();
            UpdatePasswordDialog dialog = new UpdatePasswordDialog(activity,0);
            dialog.show();
        }
    }
}
