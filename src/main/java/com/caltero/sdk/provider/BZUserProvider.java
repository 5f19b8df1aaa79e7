/*
 * Base user plugin: subclasses supply login, logout, role handling and the table of supported
 * methods, while submitExtraData reports role data to the SDK server. That method signs the role
 * fields and stores the data in SdkConfig. It posts a red-packet request while
 * SdkConfig.redPacketData is null, posts the role to save/role, and then calls setGameRoleInfo.
 * Other account actions do nothing by default.
 */
package com.caltero.sdk.provider;

import android.app.Activity;

import com.caltero.sdk.BZSDK;
import com.caltero.sdk.abcd.ApiConfig;
import com.caltero.sdk.abcd.ApiUrls;
import com.caltero.sdk.abcd.Base64Codec;
import com.caltero.sdk.abcd.HttpClient;
import com.caltero.sdk.abcd.NoopCallback;
import com.caltero.sdk.abcd.RedPacketCallback;
import com.caltero.sdk.abcd.SdkConfig;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.abcd.UserPlugin;
import com.caltero.sdk.bean.UserExtraData;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BZUserProvider implements UserPlugin {
    
    /**
     * isSupportMethod counts a key only when it maps to a non-null value, so a key stored with
     * null is treated as unsupported.
     */
    public Map<String, String> supportMethod = new HashMap<String, String>();


    public abstract void setGameRoleInfo(Activity activity, UserExtraData data, boolean create);
    
    public boolean isSupportMethod(String method) {
        return supportMethod.get(method) != null;
    }

    public abstract void initSupportMethod(Map<String, String> supportMethod);

    @Override
    public abstract void login(Activity activity);

    @Override
    public abstract void logout(Activity activity);

    public void realName(Activity activity) {
        
        
    }
    
    public boolean showAccountCenter(final Activity activity) {
        return false;
    }
    
    public void queryAntiAddiction(Activity activity) {
        return ;
    }
    
    public void switchLogin(final Activity activity) {
        
    }
    
    public void exit(final Activity activity) {
        
    }

    public void submitExtraData(final Activity activity, UserExtraData data) {

        // A null amount becomes zero before signing, so the signed map and the stored data both
        // carry 0.
        if(data.getAmount() == null){
            data.setAmount(BigDecimal.ZERO);
        }

        Map<String,Object> inMap = new HashMap<String,Object>();
        inMap.put("onlineTime", data.getOnlineTime());
        inMap.put("professionName", data.getProfessionName());
        inMap.put("professionId", data.getProfessionId());
        inMap.put("partyRoleName", data.getPartyRoleName());
        // partyRoleId is filled from getRoleId, the same value as roleId.
        inMap.put("partyRoleId", data.getRoleId());
        inMap.put("roleGender", data.getRoleGender());
        inMap.put("partyName", data.getPartyName());
        inMap.put("partyId", data.getPartyId());
        inMap.put("amount", data.getAmount());
        inMap.put("serverName", data.getServerName());
        inMap.put("serverId", data.getServerId());
        inMap.put("rolePower", data.getRolePower());
        inMap.put("roleLevel", data.getRoleLevel());
        inMap.put("roleName", data.getRoleName());
        inMap.put("roleId",data.getRoleId());
        inMap.put("infoType", "1");
        inMap.put("eventType", "appSubmitRole");
        inMap.put("version", "1.7");
        inMap.put("channelGameCode",BZSDK.getInstance().getCurrChannel2());
        inMap.put("appId", BZSDK.getInstance().getAppID());
        // The user id comes from the cached UToken, so a login must have set one before role data
        // is submitted.
        inMap.put("gameUserId", BZSDK.getInstance().getUToken().getUserID());

        String signString = SystemUtils.buildSignString(inMap, BZSDK.getInstance().getAppKey());
        String sign = SystemUtils.md5Hex(signString).toUpperCase();
        inMap.put("sign",sign);

        // Stored before the red-packet block, which reads the role and server ids from
        // SdkConfig.userExtraData.
        SdkConfig.userExtraData = data;

        if(SdkConfig.redPacketData == null){
            // The outer null test skips the lock in the usual case, and the inner one keeps two
            // threads from both posting. Nothing here sets redPacketData, so the request is sent
            // again on each submission until it is set.
            synchronized (SystemUtils.class){
                if(SdkConfig.redPacketData == null){
                    JSONObject rJson = new JSONObject();
                    try{
                        rJson.put("gameuserid",BZSDK.getInstance().getUToken().getUserID());
                        rJson.put("roleId",SdkConfig.userExtraData.getRoleId());
                        rJson.put("serverId",SdkConfig.userExtraData.getServerId());
                        rJson.put("token",BZSDK.getInstance().getUToken().getToken());
                        rJson.put("channelGameCode",BZSDK.getInstance().getCurrChannel2());
                    }catch (Exception e){}

                    // The same JSON is sent Base64-encoded in the URL path and again as the body.
                    HttpClient.post(ApiUrls.redPacketDataUrl+"/"+
                                    Base64Codec.encode(rJson.toString()),
                            rJson.toString(),new RedPacketCallback());
                }
            }
        }

        // The role upload uses a no-op callback, so its result is ignored.
        HttpClient.post(ApiConfig.baseUrl + "save/role", new JSONObject(inMap).toString(), new NoopCallback());

        // TYPE_CREATE_ROLE is passed to subclasses as a role being created.
        setGameRoleInfo(activity, data, UserExtraData.TYPE_CREATE_ROLE == data.getDataType());
    }

    @Override
    public void loginCustom(Activity activity, String custom) {

    }

    @Override
    public String getPayType() {
        return null;
    }

    @Override
    public String getDeviceNo(Activity activity) {
        return "";
    }
}
