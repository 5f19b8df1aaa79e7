/*
 * A pay channel: pay takes the order and the paying role, and isSupportMethod says whether a named
 * method is offered.
 */
package com.caltero.sdk.abcd;

import android.app.Activity;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public interface PayPlugin {

    /**
     * 支付
     */
    void pay(Activity activity, PayParams payParams, GameRoleInfo gameRoleInfo);

    boolean isSupportMethod(String method);

}
