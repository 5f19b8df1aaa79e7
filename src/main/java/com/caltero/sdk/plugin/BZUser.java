/*
 * Holds one process-wide user plugin and forwards login, logout, account, exit and role-data calls
 * to it. init() loads a channel adapter by reflection through its Activity constructor with the
 * SDK's context, and falls back to DefaultUserProvider on any exception. Until init runs, each
 * forwarding method does nothing or returns false, null or an empty string. login(Activity) first
 * checks BZSDK's cached token and reports it through onLoginResult instead of calling the plugin.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.DefaultUserProvider;
import com.caltero.sdk.abcd.UserPlugin;
import com.caltero.sdk.bean.UserExtraData;
import com.caltero.sdk.utils.LogHelper;

import java.lang.reflect.Constructor;

public class BZUser {

    private static BZUser instance;
    private UserPlugin userPlugin;

    private BZUser() {
    }

    public static BZUser getInstance() {
        if (instance == null) {
            instance = new BZUser();
        }
        return instance;
    }

    public void init() {
        try {
            // A missing class, a missing Activity constructor or a constructor exception is caught
            // and only logged, and the null check below then installs the default provider.
            Class<?> aClass = Class.forName("com.fensatia.channeladapter.ChannelSDKUserProvider");
            Constructor<?> constructor = aClass.getDeclaredConstructor(Activity.class);
            userPlugin = (UserPlugin) constructor.newInstance(BZSDK.getInstance().getContext());
        } catch (Exception e) {
            LogHelper.info("没有配置插件-user");
        }
        if (userPlugin == null) {
            userPlugin = new DefaultUserProvider();
        }
    }

    public boolean isSupport(String method) {
        if (userPlugin == null) return false;
        return userPlugin.isSupportMethod(method);
    }

    public void login(final Activity activity) {
        // already logged in: report the cached token instead of logging in again
        if(BZSDK.getInstance().getUToken() != null &&
                BZSDK.getInstance().getUToken().getToken() != null) {
            BZSDK.getInstance().onLoginResult(4,BZSDK.getInstance().getUToken());
        }else {
            if (userPlugin == null) return;
            userPlugin.login(activity);
        }
    }

    /**
     * Custom login skips the cached-token check done by login(Activity) and goes straight to the
     * plugin.
     */
    public void login(final Activity activity, String param) {
        if (userPlugin == null) return;
        userPlugin.loginCustom(activity, param);
    }

    public String getDeviceNo(final Activity activity) {
        if (userPlugin == null) return null;
        return userPlugin.getDeviceNo(activity);
    }

    public void switchLogin(final Activity activity) {
        if (userPlugin == null) return;
        userPlugin.switchLogin(activity);
    }

    public void logout(final Activity activity) {
        if (userPlugin == null) return;
        userPlugin.logout(activity);
    }

    public void showAccountCenter(final Activity activity) {
        if (userPlugin == null) return;
        userPlugin.showAccountCenter(activity);
    }

    public void exit(final Activity activity) {
        if (userPlugin == null) return;
        userPlugin.exit(activity);
    }

    public void submitExtraData(final Activity activity, UserExtraData data) {
        if (userPlugin == null) return;
        userPlugin.submitExtraData(activity, data);
    }

    public String getPayType() {
        // Empty string before init; after init the plugin's value is returned unchanged.
        if (userPlugin == null) return "";
        return userPlugin.getPayType();
    }
}
