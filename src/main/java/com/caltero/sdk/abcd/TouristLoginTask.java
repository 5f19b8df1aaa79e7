/*
 * Runnable that logs the guest night-time restriction and opens RealNameDialog with argument 1 on
 * the SDK's context.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

public final class TouristLoginTask implements Runnable {
    @Override
    public void run() {
        LogHelper.info("防沉迷-游客 22时到次日8时不可游戏,引导用户认证");
        new RealNameDialog(BZSDK.getInstance().getContext(),1).show();

    }
}
