/*
 * Holds one process-wide pay plugin and forwards pay requests to it. init() tries to build a
 * channel adapter by reflection through its Activity constructor, passing the SDK's context. It
 * falls back to DefaultPayChannel when that fails. init must run before pay or isSupport, which
 * otherwise do nothing or return false.
 */
package com.caltero.sdk.plugin;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.DefaultPayChannel;
import com.caltero.sdk.abcd.PayPlugin;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.utils.LogHelper;

import java.lang.reflect.Constructor;

public class BZPay {
    /**
     * Created lazily with no locking in getInstance.
     */
    private static BZPay instance;
    private PayPlugin payPlugin;

    private BZPay() {
    }

    public static BZPay getInstance() {
        if (instance == null) {
            instance = new BZPay();
        }
        return instance;
    }

    public void init() {
        try {
            Class<?> aClass = Class.forName("com.fensatia.channeladapter.ChannelSDKPayProvider");
            Constructor<?> constructor = aClass.getDeclaredConstructor(Activity.class);
            payPlugin = (PayPlugin) constructor.newInstance(BZSDK.getInstance().getContext());
        } catch (Exception e) {
            // Any reflection failure is only logged; the fallback below then fills the field.
            LogHelper.info("没有配置插件-pay");
        }
        if (payPlugin == null) {
            payPlugin = new DefaultPayChannel();
        }
    }

    public boolean isSupport(String method) {
        if (payPlugin == null) return false;
        return payPlugin.isSupportMethod(method);
    }

    public void pay(final Activity activity, PayParams payParams, GameRoleInfo role) {
        if (payPlugin == null) return;
        payPlugin.pay(activity, payParams, role);
    }
}
