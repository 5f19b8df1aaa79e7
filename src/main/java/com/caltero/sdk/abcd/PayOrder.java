/*
 * Plain holder for an order number with its payment parameters and role info.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

public class PayOrder {
    /**
     * Starts at 1 for the first try.
     */
    public int attempt = 1;
    public String orderNo;
    public PayParams payParams;
    public GameRoleInfo roleInfo;
}
