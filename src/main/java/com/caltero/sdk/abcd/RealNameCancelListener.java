package com.caltero.sdk.abcd;

import android.content.DialogInterface;

public class RealNameCancelListener implements DialogInterface.OnCancelListener {

    public final UserCenterDialog dialog;

    public RealNameCancelListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogManager.dismissAll();
        this.dialog.activity.finish();
    }

}
