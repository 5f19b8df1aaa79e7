/*
 * Logs an anti-addiction notice for minors, then shows an exit dialog on the SDK's current
 * context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class MinorReminderTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-小学生用户 22时到次日8时不可游戏,引导用户认证");
        new ExitDialog(BZSDK.getInstance().getContext()).show();
    }
}
