/*
 * Lets a game hear SDK events by extending this class: each of the eight callbacks, from init,
 * login and account switch to pay, logout and exit, has an empty body, so events not overridden
 * are dropped.
 */
package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

/**
 * 空实现, 游戏只覆盖需要的回调
 */
public class DefaultBZSDKListener implements InitResult.SdkEventListener {
    @Override
    public void onAuthResult(UToken uToken) {
    }

    @Override
    public void onGameExit() {
    }

    @Override
    public void onInitResult(InitResult result) {
    }

    @Override
    public void onLoginResult(int code, UToken uToken) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onPayResult(PayResult result) {
    }

    @Override
    public void onResult(int code, String msg) {
    }

    @Override
    public void onSwitchAccount(int code, UToken uToken) {
    }
}
