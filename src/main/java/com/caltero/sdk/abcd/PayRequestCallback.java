/*
 * Receives the server reply to a PayDialog's order request. On returnCode 0 it builds a PayOrder
 * from outChannelNo and the dialog's pay parameters and role. It then schedules a PayQueryTask for
 * that order with a delay of 6000 and loads payUrl into the dialog's WebView. Any other code, a
 * parse error or a network failure cancels the payment through PayDialog.cancelPay. Dialog and
 * WebView work is posted to the main looper.
 */
package com.caltero.sdk.abcd;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;

import org.json.JSONException;
import org.json.JSONObject;

public class PayRequestCallback implements HttpClient.ResponseCallback {
    public final PayDialog payDialog;

    @Override
    public void fail() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                payDialog.cancelPay();
            }
        });
        SystemUtils.showToast(payDialog.activity, "示例平台请求失败请稍后再试");
    }

    public PayRequestCallback(PayDialog payDialog) {
        this.payDialog = payDialog;
    }

    @Override
    public void ok(final String response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(response);
                    if ("0".equals(json.getString("returnCode"))) {
                        String orderNo = json.getString("outChannelNo");
                        PayParams payParams = payDialog.payParams;
                        GameRoleInfo gameRoleInfo = payDialog.roleInfo;
                        PayOrder payOrder = new PayOrder();
                        payOrder.orderNo = orderNo;
                        payOrder.payParams = payParams;
                        payOrder.roleInfo = gameRoleInfo;
                        TaskScheduler.timer.schedule(new PayQueryTask(payOrder), 6000);
                        payDialog.webView.loadUrl(json.getString("payUrl"));
                        return;
                    }
                    Toast.makeText(payDialog.activity, "示例平台请求失败请稍后再试", Toast.LENGTH_SHORT).show();
                    payDialog.cancelPay();
                } catch (JSONException e) {
                    e.printStackTrace();
                    payDialog.cancelPay();
                }
            }
        });
    }
}
