/*
 * A login channel: login variants, account switch, logout, account center and exit act on the
 * game's Activity, alongside role reporting and lookups of the device number and pay type.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.UserExtraData;

public interface UserPlugin {

    boolean isSupportMethod(String method);

    void login(Activity activity);

    void loginCustom(Activity activity, String custom);

    String getDeviceNo(Activity activity);

    void switchLogin(Activity activity);

    void logout(Activity activity);

    boolean showAccountCenter(Activity activity);

    void exit(Activity activity);

    /**
     * 上报角色信息
     */
    void submitExtraData(Activity activity, UserExtraData data);

    String getPayType();

}
