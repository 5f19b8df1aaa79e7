package com.caltero.sdk.abcd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.caltero.sdk.utils.LogHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class QuickRegisterDialog extends Dialog implements View.OnClickListener {

    public EditText userNameEdit;
    public EditText passwordEdit;
    public TextView loginButton;
    public Activity activity;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(View.inflate(activity, activity.getResources()
                .getIdentifier("bzhd_login_quickregister_dailog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        userNameEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
        userNameEdit.setCursorVisible(false);
        userNameEdit.setFocusable(false);
        userNameEdit.setFocusableInTouchMode(false);
        passwordEdit.setCursorVisible(false);
        passwordEdit.setFocusable(false);
        passwordEdit.setFocusableInTouchMode(false);
        loginButton = (TextView) this.findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
        loginButton.setOnClickListener(this);
        RegisterCallback callback = new RegisterCallback(this);
        SharedPreferences preferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        String file_name = preferences.getString("loginName", "");
        String file_pwd = preferences.getString("password", "");
        if (file_name == null || "".equals(file_name)) {
            String account = LocalFileStore.loadFromFile("account");
            if (account != null) {
                String[] temp = account.split("-", 2);
                if (temp.length == 2) {
                    file_name = temp[0];
                    file_pwd = temp[1];
                }
            }
        }

        if (file_name == null || "".equals(file_name)) {
            SystemUtils.oneKeyRegister(callback);
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loginName", file_name);
            editor.putString("password", file_pwd);
            editor.commit();
            userNameEdit.setText(file_name);
            passwordEdit.setText(file_pwd);
        }

    }

    public QuickRegisterDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == loginButton) {
            try {
                View decorview = getWindow().getDecorView();
                decorview.setDrawingCacheEnabled(true);
                decorview.buildDrawingCache();
                saveScreenshot(decorview.getDrawingCache());
                cancel();
                SdkConfig.autoLoginPending = true;
                new LoginDialog(activity).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public void saveScreenshot(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            String str_time = "BRU" + System.currentTimeMillis() + ".JPEG";
            String str_dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Screenshots";
            File bru_dir = new File(str_dir);
            if (!bru_dir.exists()) {
                bru_dir.mkdirs();
            }
            final String str_path = str_dir + "/" + str_time;
            final File bru_file = new File(str_path);
            if (bru_file.exists()) {
                bru_file.delete();
            }
            fileOutputStream = new FileOutputStream(bru_file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                fileOutputStream.flush();
                fileOutputStream.close();
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), bru_file.getAbsolutePath(), str_time, null);
            }
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + str_path)));
            Toast.makeText(activity, "账号已截图保存到手机相册", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.error("账号截图保存失败,暂无访问权限");
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
