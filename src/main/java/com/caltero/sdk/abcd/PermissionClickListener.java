package com.caltero.sdk.abcd;

import android.Manifest;
import android.content.SharedPreferences;
import android.view.View;

import com.caltero.sdk.BZSplashActivity;

public class PermissionClickListener implements View.OnClickListener {
    public final SplashDialog splashDialog;

    public PermissionClickListener(SplashDialog splashDialog2) {
        splashDialog = splashDialog2;
    }

    @Override
    public void onClick(View view) {
        SplashDialog.Callback obj = splashDialog.callback;
        if (obj != null) {

            SharedPreferences.Editor edit = ((BZSplashActivity.PermissionDialogCallback) obj).activity.getSharedPreferences("why", 0).edit();
            edit.putBoolean("hasShowPremissionDialog", true);
            edit.commit();
            ((BZSplashActivity.PermissionDialogCallback) obj).activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        splashDialog.dismiss();
    }
}
