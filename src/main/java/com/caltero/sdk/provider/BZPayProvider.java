/*
 * Base pay plugin that turns a pay request into a signed order on the SDK server and passes the
 * confirmed order to doPay, which subclasses override. pay goes ahead only when BZSDK.checkFcmPay
 * accepts the amount. getOrderNo then builds the signed parameter map. Depending on the channel
 * pay rules held by ChannelRuleManager, it either shows a PayDialog or posts the map to
 * pay/transfer. On returnCode "0" the server's outChannelNo replaces outTradeNo before doPay runs.
 */
package com.caltero.sdk.provider;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.ChannelRuleManager;
import com.caltero.sdk.abcd.DialogManager;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.PayDialog;
import com.caltero.sdk.abcd.PayPlugin;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.bean.GameRoleInfo;
import com.caltero.sdk.bean.PayParams;
import com.caltero.sdk.plugin.BZUser;
import com.caltero.sdk.utils.LogHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BZPayProvider implements PayPlugin {

    public BZPayProvider() {
    }

    public boolean isSupportMethod(String method) {
        return true;
    }

    public void pay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        // intValue drops the fraction, so an amount of 6.99 is checked as 6.
        if (BZSDK.getInstance().checkFcmPay(activity, payParams.getAmount().intValue())) {
            getOrderNo(activity, payParams, gameRoleInfo);
        }
    }

    public void getOrderNo(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
        Map<String,Object> inMap = new HashMap<String,Object>();
        inMap.put("paytype", BZUser.getInstance().getPayType());
        inMap.put("gameUserId", payParams.getGameUserId());
        inMap.put("channelGameCode", payParams.getChannelGameCode());
        inMap.put("version", payParams.getVersion());
        inMap.put("outTradeNo", payParams.getOutTradeNo());
        inMap.put("appId", payParams.getAppId());
        // Fixes two decimal places, so 6.5 is sent and signed as 6.50.
        inMap.put("amount", payParams.getAmount().setScale(2));
        inMap.put("serverId", payParams.getServerId());
        inMap.put("serverName", payParams.getServerName());
        inMap.put("roleId", payParams.getRoleId());
        inMap.put("roleName", payParams.getRoleName());
        inMap.put("propsName", payParams.getPropsName());
        inMap.put("userName", payParams.getUserName());
        // The sign is the upper-case MD5 hex of a string built from the map and the app key. It is
        // added afterwards, so it is not part of its own input, and any field change must happen
        // before this line.
        String signString = SystemUtils.buildSignString(inMap, BZSDK.getInstance().getAppKey());
        String sign = SystemUtils.md5Hex(signString).toUpperCase();
        inMap.put("sign", sign);

        // the channel's pay rules decide whether the pay dialog is shown instead of the server transfer
        boolean enable = ChannelRuleManager.getInstance().hasPayRules();
        boolean payDlg = false;
        if (enable) {
            // payRules is stored as a string. 1 compares elapsed time, 2 the amount, 3 the count,
            // and any other value leaves the dialog off.
            int payRules = Integer.parseInt((String) ChannelRuleManager.channelConfig.get("payRules"));
            if (1 == payRules) {
                long userDay = (long) ChannelRuleManager.userTradeInfo.get("userDay");
                int day = (int) ChannelRuleManager.channelConfig.get("day");
                long time = System.currentTimeMillis();
                // Only the last factor is long, so day*86400 is computed as int first; for day 7
                // the window is 604800000 ms after userDay.
                if (time > userDay + (day * 24 * 60 * 60 * 1000l))
                    payDlg = true;
                else
                    payDlg = false;
            } else if (2 == payRules) {
                int userAmount = (int) ChannelRuleManager.userTradeInfo.get("userAmount");
                int amount = (int) ChannelRuleManager.channelConfig.get("amount");
                // The test is strictly greater: with a limit of 100, a userAmount of 100 still
                // goes to the server transfer, while 101 shows the dialog.
                if (userAmount > amount)
                    payDlg = true;
                else
                    payDlg = false;
            } else if (3 == payRules) {
                int userCount = (int) ChannelRuleManager.userTradeInfo.get("userCount");
                int count = (int) ChannelRuleManager.channelConfig.get("count");
                if (userCount > count)
                    payDlg = true;
                else
                    payDlg = false;
            }
        }

        if (payDlg) {
            PayDialog payDialog = new PayDialog(activity, payParams, gameRoleInfo);
            DialogManager.dialogs.add(payDialog);
            payDialog.show();
        } else {
            // The same signed map is posted as the JSON body.
            String url = ApiConfig.baseUrl + "pay/transfer";
            HttpClient.post(url, new JSONObject(inMap).toString(), new HttpClient.ResponseCallback() {
                public void ok(String responseText) {
                    try {
                        LogHelper.info("星河支付", responseText);
                        JSONObject json = new JSONObject(responseText);
                        // Only returnCode "0" continues; any other code ends the flow with nothing
                        // shown to the user, and a JSON error shows the failure toast.
                        if ("0".equals(json.getString("returnCode"))) {
                            payParams.setOutTradeNo(json.getString("outChannelNo"));
                            if (json.has("ext"))
                                payParams.setBzExt(json.getString("ext"));
                            doPay(activity, payParams, gameRoleInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SystemUtils.showToast(activity, "星河游戏请求失败请稍后再试");
                    }
                }

                public void fail() {
                    // A failed request shows a toast; a rejected order does not.
                    SystemUtils.showToast(activity, "星河游戏请求失败请稍后再试");
                }
            });
        }
    }

    /**
     * Runs only after the server accepts the order, with outTradeNo already replaced by
     * outChannelNo and bzExt set when ext came back. The body is empty here.
     */
    public void doPay(final Activity activity, final PayParams payParams, final GameRoleInfo gameRoleInfo) {
    }
}
