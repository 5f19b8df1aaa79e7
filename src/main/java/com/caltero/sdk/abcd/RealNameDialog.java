/*
 * Shows a title-less dialog where the user enters a name and ID number, checks them locally and
 * posts them to the real-name endpoint, with RealNameCallback handling the reply. realNameStatus
 * decides whether the close button may dismiss the dialog; the callback sets it to 0 on success.
 * Views and layout are resolved by resource name at runtime.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.BZSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RealNameDialog extends Dialog implements View.OnClickListener {

    public Activity activity;

    public ImageView closeButton;

    public EditText nameInput;

    public EditText idCardInput;

    public TextView submitButton;

    /**
     * Nonzero keeps the close button from dismissing and shows a reminder instead.
     */
    public int realNameStatus;

    public RealNameDialog(Activity activity, int realNameStatus) {
        super(activity);
        this.activity = activity;
        this.realNameStatus = realNameStatus;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Window features must be requested before setContentView, so this call precedes the
        // inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources().getIdentifier("bzhd_bind_card", "layout", activity.getPackageName()), null));

        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Width comes from ScreenUtils scaling the value 400 to the activity's screen.
        params.width = ScreenUtils.scaleByWidth(activity, 400);
        this.getWindow().setAttributes(params);

        setCanceledOnTouchOutside(false);//关闭按钮单独处理

        closeButton = findViewById(activity.getResources().getIdentifier("bzhd_cancel", "id", activity.getPackageName()));
        nameInput = findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        idCardInput = findViewById(activity.getResources().getIdentifier("bzhd_et_user_card", "id", activity.getPackageName()));
        submitButton = findViewById(activity.getResources().getIdentifier("bzhd_bt_submit", "id", activity.getPackageName()));

        // Both buttons route to onClick, which tells them apart by reference.
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            if(realNameStatus != 0) {
                Toast.makeText(activity, "请完成实名认证~", Toast.LENGTH_SHORT).show();
            } else {
                cancel();
            }
        } else if (view == submitButton) {
            String name = nameInput.getText().toString();
            String idCard = idCardInput.getText().toString();
            // The ID number is checked before the name and only by length: 15 or 18 characters
            // pass, e.g. 17 is rejected.
            if (TextUtils.isEmpty(idCard) || (idCard.length() != 15 && idCard.length() != 18)) {
                Toast.makeText(activity, "请输入正确的身份证号码", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(name)) {
                Toast.makeText(activity, "请输入真实姓名", Toast.LENGTH_SHORT).show();
            } else {

                Map<String, String> parmMap = new HashMap<>();
                parmMap.put("name", name);
                parmMap.put("idcard", idCard);

                // Without a token or user id the dialog closes and no request is sent.
                if(BZSDK.getInstance().getUToken()==null||BZSDK.getInstance().getUToken().getUserID()==null){
                    cancel();
                    Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The user id is sent under the key gameUseId.
                parmMap.put("gameUseId", BZSDK.getInstance().getUToken().getUserID());

                // The fields are JSON-encoded, then Base64 in the URL path after the channel code;
                // the post body is null.
                String params = new JSONObject(parmMap).toString();
                HttpClient.post(ApiConfig.baseUrl + "app/napp/realname/" + BZSDK.getInstance().getCurrChannel2() + "/" + Base64Codec.encode(params), null, new RealNameCallback(this));

            }
        }
    }
}
