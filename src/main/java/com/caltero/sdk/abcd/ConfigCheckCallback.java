/*
 * Checks the app configuration reply: on code "0" it decrypts the msg field with CryptoUtils and
 * accepts it only when its appId equals the SDK's app id. Any other outcome, including a parse
 * failure, logs the current app id and channel code, finishes the SDK's activity, waits three
 * seconds and exits the process.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public final class ConfigCheckCallback implements HttpClient.ResponseCallback {
    public ConfigCheckCallback() {
    }

    /**
     * A network failure does nothing, so the app keeps running without the check.
     */
    @Override
    public void fail() {
    }

    @Override
    public void ok(String response) {
        try {
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                if ("0".equals(code)) {
                    String data = jsonObject.getString("msg");
                    String dataJson = CryptoUtils.decrypt(data);
                    JSONObject j = new JSONObject(dataJson);
                    // gameCode and packet are read but only appId decides; getString throws when
                    // any of the three keys is missing, which leads to the exit path.
                    String gameCode = j.getString("gameCode");
                    String appId = j.getString("appId");
                    String packet = j.getString("packet");
                    if (BZSDK.getInstance().getAppID().equals(appId)) {
                        return;
                    }
                }
            }
        } catch (Exception e) {
        }
        LogHelper.error("配置参数不正确请与星云运营人员联系,当前appId: " + BZSDK.getInstance().getAppID()
                + "当前channelGameCode:" + BZSDK.getInstance().getCurrChannel2());
        BZSDK.getInstance().getContext().finish();
        try {
            Thread.sleep(3000);
            System.exit(0);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
    }
}
