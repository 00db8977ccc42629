/*
 * Game-side role report passed to ApiCommon.reportUserInfo. Like CommonPayParams it is write-only.
 * Its private field names, including the snake_case event_type and additional_parameters, are what
 * the by-name copy matches, so they must keep those names even where the setters are camelCase.
 */
package com.solvovex.sdk.bean;

/**
 * The role and server data that the game reports through ApiCommon.reportUserInfo. The field names
 * are those of com.sylevo.UserExtraData, which the SDK copies it to.
 */
public class CommonUserExtraBean {
    // 数据类型，1选择服务器 2创建角色 3进入游戏 4角色升级 5退出游戏 6游戏事件
    private int dataType;
    // 角色ID，唯一
    private String roleID;
    private String roleName;
    /**
     * The level is a String, so the game sends "1" rather than 1, as MainActivity does.
     */
    private String roleLevel;
    // 转生
    private int reincarnation;
    // 职业描述
    private String roleGradeDesc;
    // 角色创建时间，单位毫秒
    private long roleCreateTime;
    // 角色创建时间，八位，如 20180101
    private String rct;
    // 角色升级时间，单位毫秒
    private long roleGradeUTime;
    /**
     * Spelled serverID with a capital ID, unlike serverId in CommonPayParams; the case matters for
     * the by-name copy.
     */
    private String serverID;
    private String serverName;
    // 角色货币
    private String moneyNum;
    /**
     * All four guild values are strings; any left unset stay null.
     */
    private String guildId;
    private String guildName;
    private String guildLevel;
    private String guildLeader;
    /**
     * vip is an int here, while both pay classes carry vip as a String.
     */
    private int vip;
    // 战力
    private long power;
    /**
     * These amounts are strings and are passed on as given; nothing here parses them as numbers.
     */
    private String balance;
    private String totalPayAmount;
    private String experience;
    // UserExtraData.RloeSex 的值
    private String sex;
    private String occupationId;
    private String occupationName;
    // 游戏事件名称，可选
    private String event_type;
    // 游戏事件数据，json 字符串，可选
    private String additional_parameters;
    // 在线时长
    private long totalOnlineTime;

    /**
     * Only codes 1 to 6 are described on the field; nothing here rejects other values.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setReincarnation(int reincarnation) {
        this.reincarnation = reincarnation;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    /**
     * Milliseconds since the epoch, for example System.currentTimeMillis() as MainActivity passes
     * it.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /**
     * Independent of roleCreateTime: nothing derives one from the other, so a game that sends both
     * has to keep them consistent.
     */
    public void setRct(String rct) {
        this.rct = rct;
    }

    /**
     * In milliseconds, the same unit as roleCreateTime.
     */
    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setOccupationId(String occupationId) {
        this.occupationId = occupationId;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    /**
     * The setter name is camelCase, but it writes the snake_case field, and the copy uses the
     * field name.
     */
    public void setEventType(String event_type) {
        this.event_type = event_type;
    }

    /**
     * Stored as given; nothing here checks that it is the JSON string the field comment asks for.
     */
    public void setAdditionalParameters(String additional_parameters) {
        this.additional_parameters = additional_parameters;
    }

    /**
     * Passed through as a long; no unit is converted here.
     */
    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }
}
