/*
 * Keeps red-packet data as raw org.json values rather than typed beans, so readers pick fields by
 * key; the three arrays and two objects stay null until their setters run.
 */
package com.caltero.sdk.bean.packet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包总数据: 等级, 充值, 好友红包列表, 红包活动和角色红包账户
 */
public class RedPacketData {
    /**
     * Getters return the stored JSONArray or JSONObject itself, not a copy, so a change made
     * through a getter alters this object too.
     */
    private JSONArray amountDetailList;
    private JSONArray friendDetailList;
    private JSONArray lavelDetailList;
    private JSONObject redPacketRoleVO;
    private JSONObject redPacketVO;

    public JSONArray getLavelDetailList() {
        return this.lavelDetailList;
    }

    public JSONArray getAmountDetailList() {
        return this.amountDetailList;
    }

    public JSONArray getFriendDetailList() {
        return this.friendDetailList;
    }

    public JSONObject getRedPacketVO() {
        return this.redPacketVO;
    }

    public JSONObject getRedPacketRoleVO() {
        return this.redPacketRoleVO;
    }

    public void setLavelDetailList(JSONArray lavelDetailList) {
        this.lavelDetailList = lavelDetailList;
    }

    public void setAmountDetailList(JSONArray amountDetailList) {
        this.amountDetailList = amountDetailList;
    }

    public void setFriendDetailList(JSONArray friendDetailList) {
        this.friendDetailList = friendDetailList;
    }

    public void setRedPacketVO(JSONObject redPacketVO) {
        this.redPacketVO = redPacketVO;
    }

    public void setRedPacketRoleVO(JSONObject redPacketRoleVO) {
        this.redPacketRoleVO = redPacketRoleVO;
    }
}
