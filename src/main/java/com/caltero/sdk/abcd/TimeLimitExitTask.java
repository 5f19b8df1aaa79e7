/*
 * Runnable that logs the play-time limit and shows an ExitDialog on the SDK's current context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class TimeLimitExitTask  implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-游戏时长已满-用户小学生,直接退出游戏");
        new ExitDialog(BZSDK.getInstance().getContext()).show();
    }
}
