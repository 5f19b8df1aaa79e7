/*
 * Handles the reply to a silent login. On code "0" it logs all plugins in, stores the credentials
 * in shared preferences and in a local file, and builds a UToken from data. It also updates
 * SdkConfig and posts the login result to the main thread. A JSON error posts result 5 with no
 * token instead, while a null reply, a non-zero code or a transport failure is ignored.
 */
package com.caltero.sdk.abcd;

import android.content.Context;
import android.content.SharedPreferences;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.bean.UToken;
import com.caltero.sdk.bean.packet.RedPacketData;
import com.caltero.sdk.utils.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

public final class SilentLoginCallback implements HttpClient.ResponseCallback{

    public final String loginName;
    public final String password;

    public SilentLoginCallback(final String loginName, final String password) {
        this.loginName = loginName;
        this.password = password;
    }

    @Override
    public void ok(String result) {
        LogHelper.info("无感登录请求结果: "+result);
        if(result != null){
            // Starts empty so that an unparseable reply still reaches getString below, which then
            // throws and reports login result 5.
            JSONObject jsonObject = new JSONObject();
            try {
                 jsonObject = new JSONObject(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try{
                if("0".equals(jsonObject.getString("code"))){
                    PluginManager.instance.loginAll();
                    // The credentials are saved before the token is parsed, so they stay saved
                    // even if a later field is missing and result 5 is reported.
                    SharedPreferences.Editor edit = BZSDK.getInstance().getContext().getSharedPreferences("com_bz", Context.MODE_PRIVATE).edit();
                    edit.putString("loginName",loginName);
                    edit.putString("password",password);
                    edit.commit();
                    // The file content is loginName and password joined by "-".
                    LocalFileStore.saveToFile(loginName+"-"+password,"account");
                    JSONObject data = jsonObject.getJSONObject("data");
                    final UToken token = new UToken();
                    final String sdkUserID = data.getString("userId");
                    token.setSdkUserID(sdkUserID);
                    token.setUserID(sdkUserID);
                    token.setToken(data.getString("token"));
                    token.setSdkUsername(data.getString("userId"));
                    token.setUsername(data.getString("userId"));
                    token.setPi(data.isNull("pi") ? null : data.getString("pi"));
                    // This is the value kept when status matches none of the branches below; for
                    // example, status "0" gives "02" and "7" gives "07".
                    token.setPiStatus("05");
                    String status = data.getString("status");
                    if("0".equals(status)){
                        token.setPiStatus("02");
                    }else if("4".equals(status)){
                        token.setPiStatus("01");
                    }else if("1".equals(status)){
                        token.setPiStatus("03");
                    }else if("2".equals(status)){
                        token.setPiStatus("04");
                    }else if("7".equals(status)){
                        token.setPiStatus("07");
                    }
                    token.setUserType(data.getString("userType"));
                    // getInt throws if sumAmount is missing or not numeric, which leads to result
                    // 5.
                    token.setSumAmount(data.getInt("sumAmount"));
                    SdkConfig.phoneBound = data.getBoolean("phoneStatus");
                    SdkConfig.openId = data.getString("openid");
                    //sdk返回信息
                    BZSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            LogHelper.info("登录成功通知游戏=>"+token.toString());
                            BZSDK.getInstance().onLoginResult(4,token);
                            BZSDK.getInstance().setBzhdFloat(true);
                        }
                    });
                    // Read after the success callback is posted, so a missing packetStatus throws
                    // here and the catch below then posts result 5 after result 4.
                    boolean packetStatus = data.getBoolean("packetStatus");
                    // When the flag is false, the red-packet data is replaced by an empty
                    // RedPacketData; when it is true, the data is left as it is.
                    if(!packetStatus){
                        //没有红包
                        SdkConfig.redPacketData = new RedPacketData();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                BZSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        BZSDK.getInstance().onLoginResult(5, null);
                    }
                });
            }
        }
    }

    @Override
    public void fail() {

    }
}
