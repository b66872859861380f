/*
 * Describes one team with its owner's identity held inline and two lists: pending invite
 * addresses, and member entries of the nested MembersBean type. All fields are plain get and set
 * with no checks. The lists are stored as given and stay null until set, so callers must handle
 * null before iterating.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.List;

/**
 * A team: userId, username and email are those of its owner; invites are the e-mails still
 * pending; members are the others in the team.
 */
public class TeamDetail {

    private String teamId;
    private String teamName;
    private String userId;
    private String username;
    private String email;
    /**
     * Plain strings with no structure enforced, and not checked against members.
     */
    private List<String> invites;
    private List<MembersBean> members;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<String> getInvites() {
        return invites;
    }

    public void setInvites(List<String> invites) {
        this.invites = invites;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    /**
     * Static, so instances can be made without an enclosing TeamDetail. It carries the same three
     * identity fields as the owner fields of the outer class.
     */
    public static class MembersBean {

        private String userId;
        private String username;
        private String email;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }
}
