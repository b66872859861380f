package com.example.cem.meterboxconnect.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.example.cem.meterboxconnect.help.RoleHelp;

/**
 * A team the user belongs to. Stored in table TEAMS_BEAN and, as JSON, inside LoginUserInfo.
 */
public class TeamsBean {

    private String teamId;
    private String teamName;
    /**
     * Also the ROLE_TYPE column and a JSON field; may be null.
     */
    private String roleType;//"1" 管理员, "2" 成员

    /**
     * No-argument constructor: readEntity in the DAO and JSON.parseArray both create instances
     * with it.
     */
    public TeamsBean() {
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    /**
     * Follows roleType; not a stored property, so fastjson neither writes nor expects an "admin"
     * field.
     */
    @JSONField(serialize = false)
    public boolean isAdmin() {
        return RoleHelp.isAdmin(roleType);
    }
}
