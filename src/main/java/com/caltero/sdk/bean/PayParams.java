/*
 * Carries one payment order: the game-supplied order number, amount, server, role and item name,
 * plus the user id, username, app id and channel code read from the BZSDK singleton when it is
 * built. Every field has a getter and a setter, so any constructor value can be replaced later.
 */
package com.caltero.sdk.bean;

import com.caltero.sdk.BZSDK;

import java.math.BigDecimal;

public class PayParams {
    /**
     * BigDecimal keeps the amount as an exact decimal rather than a binary float.
     */
    private BigDecimal amount;
    private String appId;
    private String bzExt;
    private String channelGameCode;
    private String gameUserId;
    private String goodsId;
    private String outTradeNo;
    /**
     * paytype, bzExt, sign and goodsId are not set by the constructor and stay null until their
     * setters run.
     */
    private String paytype;
    private String propsName;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String sign;
    private String userName;
    /**
     * Defaults to "1.7" for every new instance unless setVersion replaces it.
     */
    private String version = "1.7";

    /**
     * BZSDK.getInstance().getUToken() must return a token here, because its getters are called on
     * it directly. User id and username are copied at this moment and do not follow later changes
     * to the token.
     */
    public PayParams(String outTradeNo, BigDecimal amount, String serverId, String serverName, String roleId, String roleName, String propsName) {
        this.gameUserId = BZSDK.getInstance().getUToken().getUserID();
        this.channelGameCode = BZSDK.getInstance().getCurrChannel2();
        this.appId = BZSDK.getInstance().getAppID();
        this.outTradeNo = outTradeNo;
        this.amount = amount;
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleId = roleId;
        this.roleName = roleName;
        this.propsName = propsName;
        this.userName = BZSDK.getInstance().getUToken().getUsername();
    }

    public String getGameUserId() {
        return this.gameUserId;
    }

    public String getChannelGameCode() {
        return this.channelGameCode;
    }

    public String getOutTradeNo() {
        return this.outTradeNo;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getPropsName() {
        return this.propsName;
    }

    public String getBzExt() {
        return this.bzExt;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPaytype() {
        return this.paytype;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getVersion() {
        return this.version;
    }

    public String getSign() {
        return this.sign;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public void setChannelGameCode(String channelGameCode) {
        this.channelGameCode = channelGameCode;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /**
     * No check is made, so null or negative amounts are stored as given.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public void setBzExt(String bzExt) {
        this.bzExt = bzExt;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Stored as given; nothing here computes it or checks it against the other fields.
     */
    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGoodsId() {
        return this.goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
