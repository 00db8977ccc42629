/*
 * Plain holder of one role's game, server and role details, a token, a role time and an int
 * dataType, each replaced through its own setter. A field keeps its last value until it is set
 * again, so a partial update mixes old and new values.
 */
package com.sylevo.sdk.model;

/**
 * The role last reported by the game, used to fill the user center's links. Strings start empty
 * because the links are built with String.replace.
 */
public class ActivityRoleData {
    /**
     * Setters store whatever they get, null included, so the empty default only holds until a
     * setter is called.
     */
    private String gameId = "";
    private String roleName = "";
    private String roleId = "";
    private String serverId = "";
    private String serverName = "";
    private String token = "";
    private String roleTime = "";
    private int dataType;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleTime() {
        return roleTime;
    }

    public void setRoleTime(String roleTime) {
        this.roleTime = roleTime;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
