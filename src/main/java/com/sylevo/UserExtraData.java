/*
 * A plain holder for the role, server and event data that a game reports, with a getter and setter
 * for each field. dataType is meant to carry one of the TYPE_ constants 1 to 6, but nothing here
 * checks it. toString writes every field into brace-wrapped text: numbers appear bare, strings
 * appear in single quotes, and a null string prints as 'null'. RloeSex gives two string values
 * that can be used for sex.
 */
package com.sylevo;

public class UserExtraData {

    /**
     * 选择服务器
     */
    public static final int TYPE_SELECT_SERVER = 1;
    /**
     * 创建角色
     */
    public static final int TYPE_CREATE_ROLE = 2;

    /**
     * 进入游戏
     */
    public static final int TYPE_ENTER_GAME = 3;
    /**
     * 角色升级
     */
    public static final int TYPE_LEVEL_UP = 4;
    /**
     * 退出游戏
     */
    public static final int TYPE_EXIT_GAME = 5;

    /**
     * 游戏事件数据接口(可选，当有游戏事件信息需要通知、上传时调用)
     */
    public static final int TYPE_EVENT = 6;

    // 数据类型
    private int dataType;
    // 角色ID 必须是字符串形式,角色ID必须唯一
    private String roleID;
    // 角色名称
    private String roleName;
    // 角色等级
    private String roleLevel;
    // 角色转生 在此添加字段
    private int reincarnation;
    // 角色职业描述
    private String roleGradeDesc;
    // 角色创时间，单位毫秒
    private long roleCreateTime;
    // 角色创建时间 RCT 以八位的形式发送（如 20180101） 上传角色创建时间（如 20180101） 注意：与 RoleCreateTime 必须一致，字段类型不一样，这里字段类型是字符串,服务器注意解析
    private String rct;
    // 角色等级升级时间,单位毫秒
    private long roleGradeUTime;
    // 所选服务器ID
    private String serverID;
    // 所选服务器名称
    private String serverName;
    // 角色货币
    private String moneyNum;
    // 公会ID
    private String guildId;
    // 公会名称
    private String guildName;
    // 公会等级
    private String guildLevel;
    // 会长名称
    private String guildLeader;
    //相关属性
    private int vip;
    /**
     * Combat power stored as a long. toString writes it without quotes.
     */
    private long power;//战力
    /**
     * Balance is held as text, so any number format passes through unchanged.
     */
    private String balance;
    /**
     * The total paid amount is text, like balance, and is never parsed here.
     */
    private String totalPayAmount;
    // 角色经验 上报格式 例如：props：{“experience”:”1.2”}
    private String experience;
    /**
     * 性别
     */
    private String sex;

    // 职业id
    private String occupationId;
    // 职业名称
    private String occupationName;

    /**
     * 游戏事件数据接口（非必填）[游戏事件名称（例如：“指定充值”）]
     *
     */
    private String event_type;

    /**
     * 游戏事件数据接口（非必填）[游戏事件数据] 此参数为json字符串内容。
     * 1、游戏类型为“类目ID”，指定充值界面的json内容为：{"NO":12647}；其中NO字段的value值为游戏方平台指定充值专属游戏ID，请向相关人员索取。
     */
    private String additional_parameters;

    /**
     * Online time is a long that defaults to 0. Its unit is not fixed anywhere in this class.
     */
    private long totalOnlineTime;
    /**
     * 在线时长
     *
     * @return
     */
    public long getTotalOnlineTime() {
        return totalOnlineTime;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public void setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public void setTotalOnlineTime(long totalOnlineTime) {
        this.totalOnlineTime = totalOnlineTime;
    }


    /**
     * Reads the same event_type field as getEvent_type, so either getter sees the value set
     * through either setter.
     */
    public String getEventType() {
        return event_type;
    }

    public void setEventType(String eventType) {
        this.event_type = eventType;
    }

    /**
     * Shares additional_parameters with getAdditional_parameters and setAdditional_parameters.
     */
    public String getAdditionalParameters() {
        return additional_parameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additional_parameters = additionalParameters;
    }

    public int getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(int reincarnation) {
        this.reincarnation = reincarnation;
    }

    /**
     * Defaults to 0, which matches none of the TYPE_ constants, until setDataType is called.
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * Any int is accepted; no check against the TYPE_ constants is made.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * Uses the underscore name of the same event_type field that getEventType reads.
     */
    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    /**
     * The underscore-named twin of getAdditionalParameters, backed by the same field.
     */
    public String getAdditional_parameters() {
        return additional_parameters;
    }

    public void setAdditional_parameters(String additional_parameters) {
        this.additional_parameters = additional_parameters;
    }

    public String getRoleID() {
        return roleID;
    }

    /**
     * The field comment asks for unique role IDs, but uniqueness is not checked here.
     */
    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleGradeDesc() {
        return roleGradeDesc;
    }

    public void setRoleGradeDesc(String roleGradeDesc) {
        this.roleGradeDesc = roleGradeDesc;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    /**
     * Stores milliseconds as given. rct is not derived from this value.
     */
    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getRct() {
        return rct;
    }

    /**
     * Stored as given and never computed from roleCreateTime, so a caller who wants the two to
     * match must set both.
     */
    public void setRct(String rct) {
        this.rct = rct;
    }

    public long getRoleGradeUTime() {
        return roleGradeUTime;
    }

    /**
     * Level-up time is stored exactly as passed, with no conversion.
     */
    public void setRoleGradeUTime(long roleGradeUTime) {
        this.roleGradeUTime = roleGradeUTime;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getGuildId() {
        return guildId;
    }

    public void setGuildId(String guildId) {
        this.guildId = guildId;
    }

    public String getGuildName() {
        return guildName;
    }

    public void setGuildName(String guildName) {
        this.guildName = guildName;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public void setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
    }

    public int getVip() {
        return vip;
    }

    /**
     * VIP level is an int that defaults to 0, and toString writes it unquoted.
     */
    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTotalPayAmount() {
        return totalPayAmount;
    }

    public void setTotalPayAmount(String totalPayAmount) {
        this.totalPayAmount = totalPayAmount;
    }

    /**
     * 获取角色经验
     *
     * @return 角色经验
     */
    public String getExperience() {
        return experience;
    }

    /**
     * 设置角色经验
     * 此参数为json字符串内容。用户经验 例如：props：{“experience”:”1.2”}
     * 如果游戏开发方不需要可以不用设置
     */
    public void setExperience(String experience) {
        // Stored unchanged. No check is made that the text is JSON.
        this.experience = experience;
    }


    public String getSex() {
        return sex;
    }

    /**
     * RloeSex offers "FEMALE" and "MALE", but any string, or null, is accepted here.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }


    public String getOccupationId() { return occupationId; }

    public void setOccupationId(String occupationId) { this.occupationId = occupationId; }

    public String getOccupationName() { return occupationName; }

    public void setOccupationName(String occupationName) { this.occupationName = occupationName; }



    @Override
    public String toString() {

        // Keys come out in a fixed order, with the event fields last under their underscore names.
        // For example, roleID "r1" with vip 3 gives "roleID":'r1' and "vip":3. Strings are not
        // escaped, so a quote inside a value ends up in the output as it is.
        return "{"
                + "\"dataType\":"
                + dataType
                + ", \"roleID\":\'"
                + roleID
                + '\''
                + ", \"roleName\":\'"
                + roleName
                + '\''
                + ", \"roleLevel\":\'"
                + roleLevel
                + '\''
                + ", \"reincarnation\":"
                + reincarnation
                + ", \"roleGradeDesc\":\'"
                + roleGradeDesc
                + '\''
                + ", \"roleCreateTime\":"
                + roleCreateTime
                + ", \"rct\":\'"
                + rct
                + '\''
                + ", \"roleGradeUTime\":"
                + roleGradeUTime
                + ", \"serverID\":\'"
                + serverID
                + '\''
                + ", \"serverName\":\'"
                + serverName
                + '\''
                + ", \"moneyNum\":\'"
                + moneyNum
                + '\''
                + ", \"guildId\":\'"
                + guildId
                + '\''
                + ", \"guildName\":\'"
                + guildName
                + '\''
                + ", \"guildLevel\":\'"
                + guildLevel
                + '\''
                + ", \"guildLeader\":\'"
                + guildLeader
                + '\''
                + ", \"vip\":"
                + vip
                + ", \"power\":"
                + power
                + ", \"balance\":\'"
                + balance
                + '\''
                + ", \"totalPayAmount\":\'"
                + totalPayAmount
                + '\''
                + ", \"totalOnlineTime\":"
                + totalOnlineTime
                + ", \"experience\":\'"
                + experience
                + '\''
                + ", \"sex\":\'"
                + sex
                + '\''
                + ", \"occupationId\":\'" + occupationId
                + '\'' + ", \"occupationName\":\'"
                + occupationName + '\'' + ", \"event_type\":\'"
                + event_type + '\'' + ", \"additional_parameters\":\'"
                + additional_parameters + '\'' + '}';
    }

    /**
     * String constants for the sex field. Nothing in this class requires their use.
     */
    public static class RloeSex {
        public static final String FEMALE = "FEMALE";
        public static final String MALE = "MALE";

    }

}
