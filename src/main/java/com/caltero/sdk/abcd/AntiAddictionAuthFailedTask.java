/*
 * Logs a failed anti-addiction real-name check and shows RealNameDialog in mode 1 on the SDK's
 * current context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

/**
 * 认证失败弹窗
 */
public final class AntiAddictionAuthFailedTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷状态认证失败,引导用户重新认证");
        new RealNameDialog(BZSDK.getInstance().getContext(), 1).show();
    }
}
