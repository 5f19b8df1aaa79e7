/*
 * On cancel, calls DialogManager.dismissAll and finishes the agreement dialog's activity, using
 * the field rather than the method parameter.
 */
package com.caltero.sdk.abcd;

import android.content.DialogInterface;

public class UserAgreeCancelListener implements DialogInterface.OnCancelListener {

    public final UserAgreementDialog dialog;

    public UserAgreeCancelListener(UserAgreementDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        DialogManager.dismissAll();
        this.dialog.activity.finish();
    }

}
