/*
 * Wraps an init outcome code and an optional extension string for SdkEventListener.onInitResult,
 * and nests that listener, which games implement to hear about init, login, account switch,
 * logout, pay and exit.
 */
package com.caltero.sdk;

import com.caltero.sdk.bean.UToken;

/**
 * SDK 初始化结果: code 1 成功, 2 失败
 */
public class InitResult {
    /**
     * A new instance holds 0, neither of the documented codes, until setCode runs.
     */
    private int code;
    private String extension;

    public int getCode() {
        return this.code;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /**
     * 游戏接收 SDK 事件的监听
     */
    public interface SdkEventListener {
        void onAuthResult(UToken uToken);

        void onGameExit();

        void onInitResult(InitResult result);

        void onLoginResult(int code, UToken uToken);

        void onLogout();

        void onPayResult(PayResult result);

        void onResult(int code, String msg);

        void onSwitchAccount(int code, UToken uToken);
    }
}
