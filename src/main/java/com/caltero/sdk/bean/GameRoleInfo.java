/*
 * Mutable holder that the game fills and PayPlugin.pay receives together with PayParams; every
 * field is a string that starts null, so an unset server or role reads back as null.
 */
package com.caltero.sdk.bean;

/**
 * Server and role of the player who pays.
 */
public class GameRoleInfo {
    private String roleId;
    /**
     * Held as text like the other fields, so a numeric level is passed as a string, e.g. "30".
     */
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;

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

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }
}
