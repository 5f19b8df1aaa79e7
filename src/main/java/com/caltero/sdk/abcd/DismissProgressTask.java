/*
 * Timer task that, when it fires, moves to the main thread and closes every dialog held by
 * DialogManager and the shared loading dialog.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;

import java.util.TimerTask;

public final class DismissProgressTask extends TimerTask {
    @Override
    public void run() {
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissAll();
                LoadingHelper.dismiss();
            }
        });
    }
}
