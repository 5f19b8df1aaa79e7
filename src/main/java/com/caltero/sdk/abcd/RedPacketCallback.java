/*
 * Parses the red packet data reply and stores the result in the shared SdkConfig.redPacketData
 * field for other code to read.
 */
package com.caltero.sdk.abcd;

import com.caltero.sdk.bean.packet.RedPacketData;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RedPacketCallback implements HttpClient.ResponseCallback {
    public RedPacketCallback() {
    }

    @Override
    public void fail() {
    }

    @Override
    public void ok(String response) {
        RedPacketData data;
        try {
            // A null reply or any parse error leaves redPacketData unchanged, and network failures
            // are ignored as well.
            if (response != null) {
                JSONObject jsonObject = new JSONObject(response);
                String code = jsonObject.getString("code");
                // On code "0" the msg field holds encrypted JSON; after decryption its three
                // detail arrays and two objects are copied into a new RedPacketData, and a missing
                // key throws and keeps the old value.
                if ("0".equals(code)) {
                    String msg = jsonObject.getString("msg");
                    String dataJson = CryptoUtils.decrypt(msg);
                    JSONObject j = new JSONObject(dataJson);
                    JSONArray lavelDetailList = j.getJSONArray("lavelDetailList");
                    JSONArray amountDetailList = j.getJSONArray("amountDetailList");
                    JSONArray friendDetailList = j.getJSONArray("friendDetailList");
                    JSONObject redPacketVO = j.getJSONObject("redPacketVO");
                    JSONObject redPacketRoleVO = j.getJSONObject("redPacketRoleVO");

                    data = new RedPacketData();
                    data.setLavelDetailList(lavelDetailList);
                    data.setAmountDetailList(amountDetailList);
                    data.setFriendDetailList(friendDetailList);
                    data.setRedPacketVO(redPacketVO);
                    data.setRedPacketRoleVO(redPacketRoleVO);
                } else {
                    // Any other code replaces the stored data with an empty RedPacketData,
                    // dropping earlier results.
                    data = new RedPacketData();
                }
                SdkConfig.redPacketData = data;
            }
        } catch (Exception e) {
        }
    }
}
