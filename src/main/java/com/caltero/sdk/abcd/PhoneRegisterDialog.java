/*
 * Shows the phone-registration dialog and routes its clicks: switching to the login or
 * quick-register dialog, requesting an SMS code once, validating phone, six-character code and
 * password before posting a registration request, and opening the agreement page. The reply goes
 * to PhoneRegisterCallback, which calls saveAccount on success; saveAccount persists the
 * credentials and then swaps this dialog for a LoginDialog on the main thread. Static SdkConfig
 * flags carry state between dialogs.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.activity.CommonActivity;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public class PhoneRegisterDialog extends Dialog implements View.OnClickListener {

    /**
     * Host activity; used for resource lookup, toasts, preferences and starting the agreement
     * activity.
     */
    public Activity activity;
    public EditText accountEdit;
    public Button sendCodeButton;
    public RelativeLayout toLoginLayout;
    public EditText codeEdit;
    public EditText passwordEdit;
    public Button registerButton;
    public TextView agreementText;
    public Button platformRegisterButton;

    public PhoneRegisterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Layout and view ids are resolved by name in the host activity's package, so those
        // resource names must exist there or the lookups below find no view.
        View view = View.inflate(activity, activity.getResources().getIdentifier("bzhd_login_regist_dailog", "layout", activity.getPackageName()), null);
        setContentView(view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.scaleByWidth(activity, 400);

        getWindow().setAttributes(lp);

        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);

        toLoginLayout =  findViewById(activity.getResources().getIdentifier( "btn_registertologin", "id", activity.getPackageName()));
        codeEdit = findViewById(activity.getResources().getIdentifier( "bzhd_register_code", "id", activity.getPackageName()));
        passwordEdit = findViewById(activity.getResources().getIdentifier( "bzhd_register_password", "id", activity.getPackageName()));
        registerButton = findViewById(activity.getResources().getIdentifier( "btn_reg", "id", activity.getPackageName()));
        sendCodeButton = findViewById(activity.getResources().getIdentifier( "msg_mm", "id", activity.getPackageName()));
        agreementText = findViewById(activity.getResources().getIdentifier( "txt_mc_agreement", "id", activity.getPackageName()));
        platformRegisterButton = findViewById(activity.getResources().getIdentifier( "btn_mc_platform_register", "id", activity.getPackageName()));
        accountEdit = findViewById(activity.getResources().getIdentifier( "edt_mc_platform_register_account", "id", activity.getPackageName()));

        // Every control shares this dialog as listener; onClick tells them apart by reference.
        sendCodeButton.setOnClickListener(this);
        platformRegisterButton.setOnClickListener(this);
        toLoginLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = null;
        if (v == toLoginLayout) {
            cancel();
            dialog = new LoginDialog(activity);
            dialog.show();
        } else if(v == registerButton) {
            cancel();
            dialog = new QuickRegisterDialog(activity);
            dialog.show();
        } else if(v == sendCodeButton){
            Toast toast = null;
            // The static flag blocks a second SMS request; once set, further taps only show a long
            // toast.
            if(SdkConfig.smsCodeSent)
                toast = Toast.makeText(activity, "验证码已发送,此验证码15分钟内有效", Toast.LENGTH_LONG);
            else {
                String phone = accountEdit.getText().toString().trim();
                if (PhoneValidator.isValid(phone)) {
                    // Set before the request is sent, so repeated taps cannot send twice; the
                    // early return skips the toast, which stays null on this path.
                    SdkConfig.smsCodeSent = true;
                    SystemUtils.sendSmsCode("3", phone, new SmsCodeCallback(this));
                    return;
                }else {
                    toast = Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT);
                }
            }
            toast.show();
        }else if(v == platformRegisterButton){
            IBinder windowToken = platformRegisterButton.getWindowToken();
            if (activity != null) {
                InputMethodManager imm = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(windowToken, 0);
            }
            String phone = accountEdit.getText().toString().trim();
            if(!PhoneValidator.isValid(phone)){
                SystemUtils.showToast(activity, "请输入正确的手机号码");
                return;
            }
            String code = codeEdit.getText().toString().trim();
            // toString never returns null, so in practice only a length other than 6 is rejected,
            // for example "12345".
            if(code == null || code.length() != 6){
                SystemUtils.showToast(activity, "请输入正确的验证码");
                return;
            }
            String password = passwordEdit.getText().toString().trim();
            // Returns without a message of its own; the validator is given the activity.
            if(!PasswordValidator.getInstance().validatePassword(activity, password)){
                return;
            }

            // The callback keeps the plain password for saveAccount, while the request carries
            // only the value from SystemUtils.md5Digest.
            PhoneRegisterCallback callback = new PhoneRegisterCallback(this, phone, password);
            JSONObject object = new JSONObject();
            String deviceNo = ChannelRuleManager.getInstance().getDeviceId(BZSDK.getInstance().getContext());
            try {
                object.put("deviceNo", deviceNo);
                object.put("pwd", SystemUtils.md5Digest(password, false));
                object.put("phone", phone);
                object.put("code", code);
                object.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
            }catch (Exception e){}
            // the password digest is left out of the logged parameters
            JSONObject logObject = new JSONObject();
            try {
                // Copying through a string gives a separate object, so removing pwd affects the
                // log copy only and the request still carries it.
                logObject = new JSONObject(object.toString());
                logObject.remove("pwd");
            }catch (Exception e){}
            LogHelper.info("手机注册请求参数: "+logObject.toString());
            HttpClient.post(ApiUrls.registerPhoneUrl, object.toString(), callback);
        }else if(v == agreementText){
            // Opens the agreement in CommonActivity's web view, tagged with type "agree".
            Intent intent = new Intent(activity, CommonActivity.class);
            intent.putExtra(CommonActivity.INTENT_KEY_WEB_VIEW_URL, "https://sdk.vendor.example/api/" + "app/view/userCenter/agree");
            intent.putExtra(CommonActivity.INTENT_KEY_TYPE, "agree");
            activity.startActivity(intent);
        }
    }

    /**
     * Stores phone and password in the com_bz preferences with commit, which writes synchronously,
     * and in the account file as phone-password.
     */
    public void saveAccount(String phone, String pwd) {
        SharedPreferences account = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = account.edit();
        edit.putString("loginName", phone);
        edit.putString("password", pwd);
        edit.commit();
        LocalFileStore.saveToFile(phone+"-"+pwd, "account");

        // Dialog work is posted through runOnMainThread so it runs there whichever thread calls
        // saveAccount; autoLoginPending is set before the new LoginDialog is shown.
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                cancel();
                SdkConfig.autoLoginPending = true;
                new LoginDialog(activity).show();
            }
        });
    }
}
