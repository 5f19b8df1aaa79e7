/*
 * Handles every payment by registering a new PayDialog for the order and role in
 * DialogManager.dialogs and showing it, and it reports support for any method name.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class DefaultPayChannel implements PayPlugin {
    @Override
    public void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo) {
        PayDialog payDialog = new PayDialog(activity, payParams, gameRoleInfo);
        DialogManager.dialogs.add(payDialog);
        payDialog.show();
    }

    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
