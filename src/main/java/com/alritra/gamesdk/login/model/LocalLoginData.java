/*
 * Realm-stored record of one login on the device: user id, token, user name, login type and login
 * time, each exposed through a plain getter and setter pair.
 */
package com.alritra.gamesdk.login.model;

import io.realm.RealmObject;

/**
 * A login kept on the device (Realm model of DataModulesMediator).
 */
public class LocalLoginData extends RealmObject {
    private String userId;
    private String token;
    private String userName;
    /**
     * A free-form string; nothing here checks it against a list of types.
     */
    private String loginType;
    /**
     * A plain long; nothing here converts it, so the unit is whatever setLoginTime callers use.
     */
    private long loginTime;

    /**
     * Realm reads and writes managed objects through these accessors, so other code should use
     * them rather than the fields.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(long loginTime) {
        this.loginTime = loginTime;
    }
}
