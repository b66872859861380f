/*
 * Carries the login result and the saved credentials as a mutable bean that LoginUserInfoDao
 * persists, writing teams and scope as JSON text. A new login is merged into the instance already
 * loaded through updateByLoginUser, which leaves id untouched. The DAO then sees a key and writes
 * to the existing row.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as returned by login, plus the password (md5) used for the automatic login.
 * Table LOGIN_USER_INFO holds at most this one row; id is only its row key.
 */
public class LoginUserInfo {

    /**
     * id is a boxed Long so that it can be null before the first insert. The DAO leaves a null id
     * unbound and writes the generated row id back into the entity afterwards.
     */
    private Long id;
    private String userId;
    private String username;
    private String password;
    private String email;
    private String access_token;
    private String token_type;
    private String refresh_token;
    /**
     * expires_in is a primitive int to match the NOT NULL column, so an unset value is stored as
     * 0.
     */
    private int expires_in;
    private List<TeamsBean> teams;
    private List<String> scope;

    public LoginUserInfo() {
    }

    /**
     * Takes every value of a fresh login except the row key, so the stored row is updated in
     * place.
     */
    public void updateByLoginUser(LoginUserInfo user) {
        // Strings and lists are copied by reference, so after the call both objects share the same
        // teams and scope lists.
        this.userId = user.userId;
        this.username = user.username;
        this.password = user.password;
        this.email = user.email;
        this.access_token = user.access_token;
        this.token_type = user.token_type;
        this.refresh_token = user.refresh_token;
        this.expires_in = user.expires_in;
        // Copies the field rather than calling getTeams, so a null from the other user stays null
        // here until getTeams next replaces it.
        this.teams = user.teams;
        this.scope = user.scope;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    /**
     * Never null: callers iterate it directly.
     */
    public List<TeamsBean> getTeams() {
        // The empty list is created on the first call and stored, so later calls return that same
        // instance and anything added to it stays in the bean.
        if (teams == null) {
            teams = new ArrayList<>();
        }
        return teams;
    }

    public void setTeams(List<TeamsBean> teams) {
        this.teams = teams;
    }

    /**
     * Unlike getTeams, this may return null, and the DAO then leaves the SCOPE column NULL.
     */
    public List<String> getScope() {
        return scope;
    }

    public void setScope(List<String> scope) {
        this.scope = scope;
    }
}
