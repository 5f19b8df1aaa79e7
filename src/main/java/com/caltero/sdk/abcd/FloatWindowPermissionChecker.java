/*
 * Decides whether the app may draw overlay windows. Below Android 6.0 it uses the vendor-specific
 * checks in SystemUtils for MIUI, Flyme, Huawei, Qiku and Oppo devices, and Flyme is checked again
 * on any version. Otherwise it calls Settings.canDrawOverlays by reflection on 6.0 and later.
 * Older devices that match no vendor are taken as allowed.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * 悬浮窗权限
 */
public class FloatWindowPermissionChecker {
    /**
     * Shared instance field; this class never assigns it.
     */
    public volatile static FloatWindowPermissionChecker instance;
    public final boolean checkFloatWindowPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A non-empty MIUI version property marks a MIUI ROM.
            if (!TextUtils.isEmpty(SystemUtils.getSystemProperty("ro.miui.ui.version.name"))) {
                return SystemUtils.hasMiuiOverlayPermission(context);
            }
            if (SystemUtils.isFlymeRom()) {
                return SystemUtils.hasMeizuOverlayPermission(context);
            }
            if (Build.MANUFACTURER.contains("HUAWEI")) {
                return SystemUtils.hasHuaweiOverlayPermission(context);
            }
            if (SystemUtils.isQikuDevice()) {
                return SystemUtils.hasQikuOverlayPermission(context);
            }
            if (SystemUtils.isOppoDevice()) {
                return SystemUtils.hasOppoOverlayPermission(context);
            }
        }
        if (SystemUtils.isFlymeRom()) {
            return SystemUtils.hasMeizuOverlayPermission(context);
        }
        // Stays TRUE if the reflective call throws, so an exception is returned as permission
        // granted.
        Boolean canDraw = Boolean.TRUE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class settingsClass = Settings.class;
                Class[] paramTypes = new Class[1];
                paramTypes[0] = Context.class;
                Method method = settingsClass.getDeclaredMethod("canDrawOverlays", paramTypes);
                Object[] args = new Object[1];
                args[0] = context;
                canDraw = (Boolean) method.invoke(null, args);
            } catch (Exception e) {
                Log.e("FloatWindowPermission", Log.getStackTraceString(e));
            }
        }
        return canDraw;
    }
}
