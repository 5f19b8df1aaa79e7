/*
 * Callbacks a plugin receives: init with the Application, the device id, the registration token,
 * login, payment, role data, exit, and activity resume and pause.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;
import android.app.Application;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.UserExtraData;

public interface Plugins
{
    void setImei(String imei);
    void init(Application application);
    void registAction(UToken token);
    void loginAction();

    void payAction(PayParams  payParams, GameRoleInfo role);

    void role(UserExtraData data);
    void exit();
    void onResume(Activity activity);
    void onPause(Activity activity);
}
