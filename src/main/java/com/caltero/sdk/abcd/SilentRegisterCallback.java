/*
 * Takes the reply to a silent registration and, when code is "0", logs in with the userId and
 * password returned in data. Null replies, other codes and transport failures are ignored, and
 * parse errors are only printed.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.utils.LogHelper;

import org.json.JSONObject;

public final class SilentRegisterCallback implements HttpClient.ResponseCallback{

    @Override
    public void ok(String result) {
        LogHelper.info("无感一键注册请求结果: "+result);
        if(result != null){
            try {
                JSONObject jsonObject = new JSONObject(result);
                if("0".equals(jsonObject.getString("code"))){
                    JSONObject data = jsonObject.getJSONObject("data");
                    SystemUtils.silentLogin(data.getString("userId"),data.getString("password"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void fail() {

    }
}
