/*
 * info and debug read SdkConfig.infoLog on every call, so flipping it works at once; error skips
 * the check and always logs, and one info overload takes its own tag.
 */
package com.caltero.sdk.utils;

import android.util.Log;

import com.caltero.sdk.abcd.SdkConfig;

/**
 * SDK 日志, info 和 debug 只在 SdkConfig.infoLog (bz_config.properties 的 info_log) 打开时输出
 */
public class LogHelper {
    private static final String TAG = "BZSDK";

    public static void info(String msg) {
        if (SdkConfig.infoLog) Log.i(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (SdkConfig.infoLog) Log.i(tag, msg);
    }

    public static void debug(String msg) {
        if (SdkConfig.infoLog) Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
