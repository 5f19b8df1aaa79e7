/*
 * Handles the login server's response. On success it builds a UToken from the returned user name,
 * real-name status, total amount and user type. It then reports the token on the main thread as a
 * login or an account switch, depending on from, and pushes it as an event. A rejection, a parse
 * error or a network failure reports login result 5 with a null token.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;

import java.util.Map;

import org.json.JSONObject;

public final class LoginCallback implements HttpClient.ResponseCallback {
    /**
     * params must hold the request's "token" entry. from equal to 1 means a fresh login; any other
     * value means an account switch.
     */
    public LoginCallback(Map params, int from) {
        this.params = params;
        this.from = from;
    }

    public final Map params;
    public final int from;

    @Override
    public void ok(String result) {
        try {
            JSONObject object = new JSONObject(result);
            // Both resultCode and returnCode must be "0". A missing key throws a JSONException,
            // which ends in fail().
            if ("0".equals(object.getString("resultCode")) && "0".equals(object.getString("returnCode"))) {
                //登录成功
                String userName = object.getString("result");
                UToken token = new UToken();
                token.setUsername(userName);
                token.setToken((String) params.get("token"));
                token.setSdkUsername(userName);
                token.setUserID(userName);
                token.setSdkUserID(userName);
                String piStatus = object.getString("realNameStatus");
                token.setPiStatus(piStatus);
                // pi is read only when realNameStatus is "02".
                if ("02".equals(piStatus)) {
                    token.setPi(object.getString("pi"));
                }
                token.setSumAmount(object.getInt("sumAmount"));
                token.setUserType(object.getString("userType"));
                BZSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (from == 1) {
                            BZSDK.getInstance().onLoginResult(4, token);
                        } else {
                            BZSDK.getInstance().onSwitchAccount(4, token);
                        }
                    }
                });
                // Pushed right after the UI report is posted, so it may run before that report
                // does.
                BZSDK.getInstance().pushEvent(token);
            } else {
                SystemUtils.showToast(BZSDK.getInstance().getContext(), object.getString("returnMsg"));
                // The server's returnMsg is shown as a toast before failure is reported.
                fail();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    @Override
    public void fail() {
        BZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                BZSDK.getInstance().onLoginResult(5, null);
            }
        });
    }
}
