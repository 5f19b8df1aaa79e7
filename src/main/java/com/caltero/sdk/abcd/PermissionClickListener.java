/*
 * Confirm handler for a PermissionDialog. If the dialog has a listener, it records
 * hasShowPremissionDialog as true in the why preferences and calls onConfirm. It dismisses the
 * dialog in every case.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class PermissionClickListener implements View.OnClickListener {
    public final PermissionDialog dialog;

    public PermissionClickListener(PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        PermissionDialog.PermissionListener listener = dialog.listener;
        if (listener != null) {

            SharedPreferences.Editor edit = dialog.context.getSharedPreferences("why", Context.MODE_PRIVATE).edit();
            edit.putBoolean("hasShowPremissionDialog", true);
            // commit writes synchronously, so the flag is stored before onConfirm runs.
            edit.commit();
            listener.onConfirm();
        }
        dialog.dismiss();
    }
}
