/*
 * Mutable bean that the game fills and passes to submitExtraData to report a role. Every field
 * except dataType is a String, so level and balance travel as text, for example "12" and "88.5".
 * This differs from the int roleLevel in MelretecOrderData.
 */
package com.melretec;

/**
 * 游戏上报的角色信息, dataType: 2 创建角色, 3 进入游戏, 4 角色升级
 */
public class MelretecRoleData {

    /**
     * Defaults to 0 when unset, which is none of the documented report kinds.
     */
    private int dataType;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleBalance;
    private String roleCreateTime;
    private String serverId;
    private String serverName;
    /**
     * Only carried and printed by this class; null until set.
     */
    private String partyName;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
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

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        // Prints every field by plain concatenation, so unset ones appear as null; the launcher's
        // reports, for example, print partyName=null and roleCreateTime=null. No value is escaped.
        return "MelretecRoleData{dataType=" + dataType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", roleBalance=" + roleBalance + ", roleCreateTime=" + roleCreateTime
                + ", serverId=" + serverId + ", serverName=" + serverName + ", partyName=" + partyName + "}";
    }
}
