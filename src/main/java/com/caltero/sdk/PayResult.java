/*
 * Pay outcome handed to SdkEventListener.onPayResult; only the status string is kept.
 */
package com.caltero.sdk;

/**
 * 支付结果, status "01" 为取消支付
 */
public class PayResult {
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}
