/*
 * Quick-registration dialog that shows an account name and password the user cannot edit. On
 * creation it reuses credentials from the "com_bz" preferences, then from the "account" file. Only
 * if both are empty does it ask the server for a one-key registration, and RegisterCallback then
 * fills the fields. The login button saves a screenshot of the dialog to the gallery, closes the
 * dialog, sets SdkConfig.autoLoginPending and opens LoginDialog.
 */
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
    /**
     * Host activity, used for resources, preferences and as the parent of the next dialog. The
     * constructor sets it, and onCreate relies on it.
     */
    public Activity activity;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout and view ids are looked up by name at runtime. A missing name gives id 0, so
        // the inflate fails or the views are null.
        setContentView(View.inflate(activity, activity.getResources()
                .getIdentifier("bzhd_login_quickregister_dailog", "layout", activity.getPackageName()), null));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is ScreenUtils' scaling of a base of 400 against the screen width.
        lp.width = ScreenUtils.scaleByWidth(activity, 400);
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(false);
        userNameEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_name", "id", activity.getPackageName()));
        passwordEdit = (EditText) this.findViewById(activity.getResources().getIdentifier("bzhd_et_user_pwd", "id", activity.getPackageName()));
        // Both fields are display-only, with no cursor and no focus, so the credentials cannot be
        // edited.
        userNameEdit.setCursorVisible(false);
        userNameEdit.setFocusable(false);
        userNameEdit.setFocusableInTouchMode(false);
        passwordEdit.setCursorVisible(false);
        passwordEdit.setFocusable(false);
        passwordEdit.setFocusableInTouchMode(false);
        loginButton = (TextView) this.findViewById(activity.getResources().getIdentifier("bzhd_bt_login", "id", activity.getPackageName()));
        loginButton.setOnClickListener(this);
        // Built up front so that a one-key registration request can write back into this dialog's
        // fields.
        RegisterCallback callback = new RegisterCallback(this);
        SharedPreferences preferences = activity.getSharedPreferences("com_bz", Context.MODE_PRIVATE);
        String savedName = preferences.getString("loginName", "");
        String savedPwd = preferences.getString("password", "");
        // Falls back to the file store. An entry such as "ab-cd-ef" splits on the first hyphen
        // into name "ab" and password "cd-ef", so a password may hold hyphens but a name may not.
        if (savedName == null || "".equals(savedName)) {
            String account = LocalFileStore.loadFromFile("account");
            if (account != null) {
                String[] split = account.split("-", 2);
                if (split.length == 2) {
                    savedName = split[0];
                    savedPwd = split[1];
                }
            }
        }

        // Still empty means no stored account anywhere, so a new one is requested.
        if (savedName == null || "".equals(savedName)) {
            SystemUtils.oneKeyRegister(callback);
        } else {
            // Writes the recovered values back into the preferences so that later reads find them
            // there.
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("loginName", savedName);
            editor.putString("password", savedPwd);
            editor.commit();
            userNameEdit.setText(savedName);
            passwordEdit.setText(savedPwd);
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
                // The decor view's drawing cache captures the dialog as shown, credentials
                // included, before cancel() removes it.
                View decorView = getWindow().getDecorView();
                decorView.setDrawingCacheEnabled(true);
                decorView.buildDrawingCache();
                saveScreenshot(decorView.getDrawingCache());
                cancel();
                // Set before LoginDialog is created, so the flag is already true when that dialog
                // starts.
                SdkConfig.autoLoginPending = true;
                new LoginDialog(activity).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into DCIM/Screenshots on external storage, named
     * with the current time in milliseconds. It then registers the file with MediaStore and a
     * media-scan broadcast. Any exception, such as missing storage permission, is logged and the
     * success toast is skipped.
     */
    public void saveScreenshot(Bitmap bitmap) {
        FileOutputStream fileOutputStream = null;
        try {
            String fileName = "BRU" + System.currentTimeMillis() + ".JPEG";
            String dirPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Screenshots";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            final String path = dirPath + "/" + fileName;
            final File file = new File(path);
            // Removes an existing file first; names differ by their millisecond timestamp, so this
            // matters only for two saves in the same millisecond.
            if (file.exists()) {
                file.delete();
            }
            fileOutputStream = new FileOutputStream(file);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream)) {
                fileOutputStream.flush();
                // Closed here so the file is complete before insertImage reads it; the second
                // close in finally has no further effect.
                fileOutputStream.close();
                MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), fileName, null);
            }
            // The scan broadcast and the toast run even when compress returned false.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));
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
