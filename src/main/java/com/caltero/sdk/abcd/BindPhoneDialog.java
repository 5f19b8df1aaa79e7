/*
 * Shows a dialog where the user enters a phone number, requests an SMS code and binds the phone to
 * the logged-in account. The layout and its views are found at runtime by resource name in the
 * host activity's package, so those names must exist in the host's resources. Sending a code sets
 * the shared SdkConfig.smsCodeSent flag, which blocks further sends until BindPhoneSmsCodeCallback
 * clears it on failure. The bind button validates both inputs and posts a JSON body with the user
 * id, token and channel code to the bind endpoint, and BindPhoneCallback handles the reply.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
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

public class BindPhoneDialog extends Dialog implements View.OnClickListener {

    /**
     * The host activity, used for resources, toasts and the follow-up dialog; both callbacks read
     * it to show their messages.
     */
    public Activity activity;

    public Button sendCodeButton;
    public Button bindButton;
    public Button registerButton;
    public EditText phoneInput;
    public EditText codeInput;
    public RelativeLayout closeLayout;

    public BindPhoneDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);


        // getIdentifier returns 0 when the layout name is absent from the host package, and
        // inflating id 0 throws, so the layout must ship with the host app.
        int viewId = this.activity.getResources().getIdentifier("bzhd_bind_phone", "layout", this.activity.getPackageName());
        View view = View.inflate(this.activity, viewId, null);
        setContentView(view);

        WindowManager.LayoutParams param = getWindow().getAttributes();
        // Width comes from ScreenUtils.scaleByWidth applied to 400; the height keeps the window
        // default.
        param.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(param);

        // Outside touches do not dismiss the dialog, leaving the close layout, the register button
        // or back as the ways out.
        setCanceledOnTouchOutside(false);

        // 为绑定手机窗口的各个控件添加监听事件
        viewId = this.activity.getResources().getIdentifier("btn_registertologin", "id", this.activity.getPackageName());
        closeLayout = this.findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("bzhd_register_code", "id", this.activity.getPackageName());
        codeInput = findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("btn_reg", "id", this.activity.getPackageName());
        registerButton = findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("msg_mm", "id", this.activity.getPackageName());
        sendCodeButton = findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("btn_mc_platform_bind", "id", this.activity.getPackageName());
        bindButton = findViewById(viewId);

        viewId = this.activity.getResources().getIdentifier("edt_mc_platform_register_account", "id", this.activity.getPackageName());
        phoneInput = findViewById(viewId);

        // The two text inputs get no listener; they are read only when a button is clicked.
        sendCodeButton.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (this.closeLayout == v) {
            // 点击了关闭
            this.cancel();
        } else if(this.registerButton == v) {
            // 点击了快速注册按钮
            this.cancel();
            // The bind dialog is closed before the quick-register dialog opens, so only one is on
            // screen.
            QuickRegisterDialog dialog = new QuickRegisterDialog(activity);
            dialog.show();
        } else if (this.sendCodeButton == v) {
            // 点击了发送验证码按钮
            Toast toast;
            // While a code is marked as sent, another request is refused and only the validity
            // reminder is shown; the flag lives in SdkConfig, so it also spans new instances of
            // this dialog.
            if (SdkConfig.smsCodeSent) {
                toast = Toast.makeText(this.activity, "验证码已发送,此验证码15分钟内有效", Toast.LENGTH_LONG);
            } else {
                String phoneStr = phoneInput.getText().toString().trim();
                if (PhoneValidator.isValid(phoneStr)) {
                    // The flag is set before the request goes out, so a quick second tap does not
                    // send twice.
                    SdkConfig.smsCodeSent = true;
                    // 绑定手机
                    BindPhoneSmsCodeCallback callback = new BindPhoneSmsCodeCallback(this);
                    SystemUtils.sendSmsCode("2", phoneStr, callback);
                    // Returns without a toast; the callback reports the outcome.
                    return;
                } else {
                    toast = Toast.makeText(this.activity, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                }
            }
            toast.show();
        } else if (this.bindButton == v) {
            // 点击了绑定手机按钮，先隐藏软键盘
            Context context = this.activity;
            // The bind button's window token identifies the window whose soft keyboard is hidden.
            IBinder windowToken = this.bindButton.getWindowToken();
            if (context != null) {
                ((InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(windowToken, 0);
            }
            // 先检验用户输入的手机号码格式是否正确
            String phoneStr = phoneInput.getText().toString().trim();
            if (!PhoneValidator.isValid(phoneStr)) {
                SystemUtils.showToast(this.activity, "请输入正确的手机号码");
                return;
            }
            String code = this.codeInput.getText().toString().trim();
            // Only the length is checked: the trimmed code must be exactly six characters.
            if (code == null || code.length() != 6 ) {
                SystemUtils.showToast(this.activity, "请输入正确的验证码");
                return;
            }
            final BindPhoneCallback bindPhoneCallback = new BindPhoneCallback(this);
            // Any exception while filling the body, including from the token lookups, is printed
            // and the request is still sent with the fields added so far.
            final JSONObject jo = new JSONObject();
            try {
                jo.put("gameuserid", BZSDK.getInstance().getUToken().getUserID());
                jo.put("token", BZSDK.getInstance().getUToken().getToken());
                jo.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
                jo.put("phone", phoneStr);
                jo.put("code", code);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LogHelper.info("绑定手机参数: " + jo.toString());
            // The reply goes to BindPhoneCallback, which holds this dialog to show the result and
            // close it.
            HttpClient.post(ApiUrls.bindPhoneUrl, jo.toString(), bindPhoneCallback);
        }
    }
}
