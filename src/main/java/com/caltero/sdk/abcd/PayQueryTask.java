/*
 * Polls the payment-query service for one order, rescheduling itself on the shared timer until the
 * server reports it paid or the delay list is used up. Each run calls queryOrder, which signs the
 * request, blocks up to ten seconds for the reply and, on status "02", passes the order's pay
 * parameters and role info to every loaded plugin. The PayOrder object is shared by the whole
 * chain of tasks and carries the attempt count between them.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.Plugins;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class PayQueryTask extends TimerTask {
    /**
     * Shared with each follow-up task; run increments its attempt field.
     */
    public PayOrder payOrder;

    public PayQueryTask(PayOrder payOrder) {
        this.payOrder = payOrder;
    }

    @Override
    public void run() {
        boolean paid = false;
        // retry delays in milliseconds, one per attempt
        String[] intervals = "60000,10000,30000,60000".split(",");
        String done = "";
        // attempt indexes intervals, so at most four queries run: attempt 0 fails, waits 60000 ms
        // and becomes 1; attempt 3 fails, waits 60000 ms and becomes 4; that fifth run only logs
        // the limit.
        if(payOrder.attempt<intervals.length){
            try {
                paid = queryOrder(payOrder.orderNo);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(!paid) {
                done = "任务持续执行中:";
                int interval = Integer.valueOf(intervals[payOrder.attempt]);
                payOrder.attempt++;
                // A new task is needed because a TimerTask that has already been scheduled cannot
                // be scheduled again.
                TaskScheduler.timer.schedule(new PayQueryTask(payOrder),interval);
            }else{
                done = "任务执行完成,结果同步完成:";
            }
        }else{
            done="任务执行完成,执行次数已达上限:";
        }
        LogHelper.info(done+payOrder.orderNo);
    }

    public final boolean queryOrder(String outTradeNo){
        HashMap params = new HashMap<>();
        try {
            params.put("channelGameCode", BZSDK.getInstance().getCurrChannel2());
            params.put("version", "1.7");
            params.put("appId", BZSDK.getInstance().getAppID());
            params.put("outTradeNo", outTradeNo);
            String signStr = SystemUtils.buildSignString(params, BZSDK.getInstance().getAppKey());
            String sign = SystemUtils.md5Hex(signStr);
            params.put("sign", sign.toUpperCase());
        }catch (Exception e){}
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] result = new String[1];
        // Stays at this default on a failed call, a timeout or a reply without status; only "02"
        // counts as paid.
        result[0] = "01";
        HttpClient.post(ApiUrls.payQueryUrl, new JSONObject(params).toString(), new HttpClient.ResponseCallback() {
            @Override
            public void ok(String s) {
                LogHelper.info("处理查询结果-----"+s);
                try {
                    JSONObject json = new JSONObject(s);
                    String status = json.getString("status");
                    result[0] = status;
                }catch (Exception e){
                }finally {
                    countDownLatch.countDown();
                }
            }
            // Does not release the latch, so a failed request makes the caller wait the full ten
            // seconds.
            @Override
            public void fail() {}
        });
        try {
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogHelper.info("返回查询结果-----"+result[0]);
        if("02".equals(result[0])){
            LogHelper.info(outTradeNo+" - 订单支付成功");
            PluginManager manager = PluginManager.instance;
            // Uses the task's own order rather than outTradeNo; when called from run both refer to
            // the same order.
            PayParams payParams = payOrder.payParams;
            GameRoleInfo roleInfo = payOrder.roleInfo;
            for(int i=0;i<manager.plugins.size();i++){
                Plugins p = manager.plugins.get(i);
                p.payAction(payParams, roleInfo);
            }
            return true;
        }
        return false;
    }
}
