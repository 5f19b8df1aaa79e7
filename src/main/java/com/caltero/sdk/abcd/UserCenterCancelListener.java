/*
 * On cancel, calls DialogManager.dismissAll and finishes the user center dialog's activity, using
 * the field rather than the method parameter.
 */
package com.caltero.sdk.abcd;

import android.content.DialogInterface;

public class UserCenterCancelListener implements DialogInterface.OnCancelListener {

    public final UserCenterDialog dialog;

    public UserCenterCancelListener(UserCenterDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogManager.dismissAll();
        this.dialog.activity.finish();
    }

}
