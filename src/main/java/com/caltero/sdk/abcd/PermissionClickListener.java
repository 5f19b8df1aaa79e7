package com.caltero.sdk.abcd;

import android.content.SharedPreferences;
import android.view.View;

public class PermissionClickListener implements View.OnClickListener {
    public final PermissionDialog splashDialog;

    public PermissionClickListener(PermissionDialog splashDialog2) {
        splashDialog = splashDialog2;
    }

    @Override
    public void onClick(View view) {
        PermissionDialog.PermissionListener obj = splashDialog.listener;
        if (obj != null) {

            SharedPreferences.Editor edit = splashDialog.context.getSharedPreferences("why", 0).edit();
            edit.putBoolean("hasShowPremissionDialog", true);
            edit.commit();
            obj.onConfirm();
        }
        splashDialog.dismiss();
    }
}
