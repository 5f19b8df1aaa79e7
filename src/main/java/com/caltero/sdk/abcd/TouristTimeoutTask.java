/*
 * Logs that a guest's play time is used up and shows RealNameDialog in mode 1 on the SDK's current
 * context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

/**
 * 防沉迷游客状态，游戏超时后弹窗提示
 */
public final class TouristTimeoutTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-游客 游戏时长已满,引导用户认证");
        new RealNameDialog(BZSDK.getInstance().getContext(), 1).show();
    }
}
