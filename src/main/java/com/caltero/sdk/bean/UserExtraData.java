/*
 * Holds one snapshot of a player's role, server, party and profession details, tagged with a
 * dataType code saying which game event it reports. Fields are plain values set one by one through
 * setters, and nothing checks them or ties them to each other.
 */
package com.caltero.sdk.bean;

import java.math.BigDecimal;

public class UserExtraData {
    /**
     * The dataType codes are 1 select server, 2 create role, 3 enter game, 4 level up and 5 exit
     * game. A new instance holds 0, which matches none of them.
     */
    public static final int TYPE_CREATE_ROLE = 2;
    public static final int TYPE_ENTER_GAME = 3;
    public static final int TYPE_EXIT_GAME = 5;
    public static final int TYPE_LEVEL_UP = 4;
    public static final int TYPE_SELECT_SERVER = 1;
    /**
     * Null until set; toString prints it unquoted.
     */
    private BigDecimal amount;
    private int dataType;
    /**
     * Starts at 0 and is never derived here; only setOnlineTime changes it.
     */
    private long onlineTime;
    private String partyId;
    private String partyName;
    /**
     * partyRoleId and partyRoleName are stored apart from roleId and roleName, and nothing
     * requires them to match.
     */
    private String partyRoleId;
    private String partyRoleName;
    private String professionId;
    private String professionName;
    private String roleGender;
    private String roleId;
    /**
     * Level, power and VIP level are kept as text, so callers must parse them before comparing
     * numerically or doing arithmetic.
     */
    private String roleLevel;
    private String roleName;
    private String rolePower;
    private String serverId;
    private String serverName;
    private String vipLevel;

    @Override
    public String toString() {
        // Lists all seventeen fields. String fields are wrapped in single quotes and print as
        // 'null' when unset, while dataType, amount and onlineTime appear bare.
        return "UserExtraData{dataType=" + this.dataType + ", roleId='" + this.roleId + '\'' + ", serverId='" + this.serverId + '\'' + ", serverName='" + this.serverName + '\'' + ", roleName='" + this.roleName + '\'' + ", roleLevel='" + this.roleLevel + '\'' + ", rolePower='" + this.rolePower + '\'' + ", vipLevel='" + this.vipLevel + '\'' + ", amount=" + this.amount + ", partyId='" + this.partyId + '\'' + ", partyName='" + this.partyName + '\'' + ", roleGender='" + this.roleGender + '\'' + ", partyRoleId='" + this.partyRoleId + '\'' + ", partyRoleName='" + this.partyRoleName + '\'' + ", professionId='" + this.professionId + '\'' + ", professionName='" + this.professionName + '\'' + ", onlineTime=" + this.onlineTime + '}';
    }

    /**
     * Returns 0 when setDataType was never called.
     */
    public int getDataType() {
        return this.dataType;
    }

    public String getRoleId() {
        return this.roleId;
    }

    public String getServerId() {
        return this.serverId;
    }

    public String getServerName() {
        return this.serverName;
    }

    public String getRoleName() {
        return this.roleName;
    }

    public String getRoleLevel() {
        return this.roleLevel;
    }

    public String getRolePower() {
        return this.rolePower;
    }

    public BigDecimal getAmount() {
        return this.amount;
    }

    public String getPartyId() {
        return this.partyId;
    }

    public String getPartyName() {
        return this.partyName;
    }

    public String getRoleGender() {
        return this.roleGender;
    }

    public String getPartyRoleId() {
        return this.partyRoleId;
    }

    public String getPartyRoleName() {
        return this.partyRoleName;
    }

    public String getProfessionId() {
        return this.professionId;
    }

    public String getProfessionName() {
        return this.professionName;
    }

    public long getOnlineTime() {
        return this.onlineTime;
    }

    public String getVipLevel() {
        return this.vipLevel;
    }

    /**
     * Any int is accepted; values outside the five codes are stored unchanged.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    /**
     * Accepts null, which toString then prints as the bare word null.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setProfessionName(String professionName) {
        this.professionName = professionName;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
