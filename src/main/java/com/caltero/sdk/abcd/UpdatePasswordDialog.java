/*
 * Password-reset dialog driven by phone verification. The send-code button checks the phone number
 * and requests an SMS code unless SdkConfig.smsCodeSent is already set. The submit button checks
 * the phone, a six-character code and the password rules, then posts the password's MD5 with
 * phone, code and channel to the update URL. Other buttons switch to LoginDialog or
 * QuickRegisterDialog. saveAccountAndShow stores given credentials and reopens login.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class UpdatePasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so the mode of the last dialog built applies to every instance. Only mode 0 reopens
     * LoginDialog from the login link.
     */
    public static int mode = 0;
    public RelativeLayout loginLayout;
    public EditText accountEdit;
    public EditText codeEdit;
    public EditText passwordEdit;
    public Button sendCodeButton;
    public Button platformButton;
    public Button registerButton;
    public Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources()
                .getIdentifier("bzhd_login_update_pwd_dailog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Ids are found by name at runtime. Any clicked view other than loginLayout and
        // registerButton falls into the last branch of onClick.
        loginLayout = (RelativeLayout) this.findViewById(activity.getResources().getIdentifier("btn_registertologin", "id", activity.getPackageName()));
        codeEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_register_code", "id", activity.getPackageName()));
        passwordEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_register_password", "id", activity.getPackageName()));
        registerButton = (Button) this.findViewById(activity.getResources().getIdentifier("btn_reg", "id", activity.getPackageName()));
        sendCodeButton = (Button) this.findViewById(activity.getResources().getIdentifier("msg_mm", "id", activity.getPackageName()));
        platformButton = (Button) this.findViewById(activity.getResources().getIdentifier("btn_mc_platform_register", "id", activity.getPackageName()));
        accountEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("edt_mc_platform_register_account", "id", activity.getPackageName()));
        sendCodeButton.setOnClickListener(this);
        platformButton.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    public UpdatePasswordDialog(Activity activity, int mode) {
        super(activity);
        UpdatePasswordDialog.mode = mode;
        this.activity = activity;
    }

    /**
     * Saves under the same preference keys and name-password file format as the quick-register
     * flow. It then posts, through BZSDK's main-thread runner, the steps that cancel this dialog,
     * set autoLoginPending and open LoginDialog.
     */
    public void saveAccountAndShow(String username, String password) {
        SharedPreferences preferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("loginName", username);
        editor.putString("password", password);
        editor.commit();
        LocalFileStore.saveToFile(username + "-" + password, "account");
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cancel();
                SdkConfig.autoLoginPending = true;
                new LoginDialog(activity).show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == loginLayout) {
            cancel();
            // With any other mode the dialog just closes.
            if (mode == 0) {
                new LoginDialog(activity).show();
            }
        } else if (v == registerButton) {
            cancel();
            new QuickRegisterDialog(activity).show();
        } else {
            // Each branch below that uses phone assigns it once.
            final String phone;
            if (v == sendCodeButton) {
                if (SdkConfig.smsCodeSent) {
                    Toast.makeText(activity, "验证码已发送,此验证码15分钟内有效", Toast.LENGTH_LONG).show();
                } else {
                    phone = accountEdit.getText().toString().trim();
                    if (PhoneValidator.isValid(phone)) {
                        // Set before the request is sent, so taps made while it is pending get the
                        // already-sent toast.
                        SdkConfig.smsCodeSent = true;
                        // Sends "1" and the phone number to sendSmsCode, with a callback that
                        // holds this dialog.
                        SystemUtils.sendSmsCode("1", phone, new PasswordSmsCodeCallback(this));
                    } else {
                        Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (v == platformButton) {

                final String code;
                // Hides the keyboard before checking input; skipped when activity is null.
                if (activity != null) {
                    InputMethodManager imm = (InputMethodManager) activity
                            .getApplicationContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                phone = accountEdit.getText().toString().trim();
                if (!PhoneValidator.isValid(phone)) {
                    SystemUtils.showToast(activity, "请输入正确的手机号码");
                    return;
                }
                code = codeEdit.getText().toString().trim();
                // Only the length is checked, so "12345" or "1234567" is rejected; trim() never
                // returns null.
                if (code == null || code.length() != 6) {
                    SystemUtils.showToast(activity, "请输入正确的验证码");
                    return;
                }
                final String pwd = passwordEdit.getText().toString().trim();
                // Nothing is sent unless the password passes PasswordValidator.
                if (PasswordValidator.getInstance().validatePassword(activity, pwd)) {
                    PasswordChangeCallback callback = new PasswordChangeCallback(this, phone, pwd);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Only the MD5 of the password goes into the request; false is passed
                        // unchanged to md5Digest.
                        jsonObject.put("pwd", SystemUtils.md5Digest(pwd, false));
                        jsonObject.put("phone", phone);
                        jsonObject.put("code", code);
                        jsonObject.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
                    } catch (Exception e) {

                    }
                    LogHelper.info("修改密码参数: phone=" + phone);
                    // The callback keeps the phone and the plain password, so it can act on them
                    // when the response comes back.
                    HttpClient.post(ApiUrls.updatePwdUrl, jsonObject.toString(), callback);
                }
            }
        }

    }
}
