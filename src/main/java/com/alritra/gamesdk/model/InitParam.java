/*
 * Collects and validates what SDK initialisation needs: the host activity, app id, client id and
 * the server to use, given either as one URL or as a list. Builder gathers the values, copies them
 * into a new instance through the setters and calls check before returning, so a freshly built
 * object has passed validation. The public setters can still change it afterwards without
 * re-checking. getFirstUseServer then picks which server to contact.
 */
package com.alritra.gamesdk.model;

import android.app.Activity;
import android.text.TextUtils;

import java.util.List;

public class InitParam {
    private Activity act;
    private Integer appId;
    private String clientId;
    private String server;
    private List<String> serverList;

    /**
     * Checks run in order and stop at the first failure, each as an IllegalArgumentException. The
     * server rule passes when either source is present: server null with serverList ["a"] passes,
     * while server "" with an empty or null list fails.
     */
    public void check() throws Exception {
        if (getAct() == null) {
            throw new IllegalArgumentException("act must not be null");
        }
        if (getAppId() == null) {
            throw new IllegalArgumentException("appId must not be null");
        }
        if (TextUtils.isEmpty(getClientId())) {
            throw new IllegalArgumentException("clientId must not be empty");
        }
        if (TextUtils.isEmpty(getServer())) {
            if (getServerList() == null || getServerList().size() == 0) {
                throw new IllegalArgumentException("server must not be empty");
            }
        }
    }

    public Activity getAct() {
        return act;
    }

    public Integer getAppId() {
        return appId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getServer() {
        return server;
    }

    public List<String> getServerList() {
        return serverList;
    }

    public void setAct(Activity act) {
        this.act = act;
    }

    public void setAppId(Integer appId) {
        this.appId = appId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setServerList(List<String> serverList) {
        this.serverList = serverList;
    }

    /**
     * The list takes precedence over the single URL: server "x" with list ["y","z"] returns "y",
     * while an empty list returns "x". On an instance that was never checked this may return null.
     */
    public String getFirstUseServer() {
        if (serverList != null && serverList.size() > 0) {
            return serverList.get(0);
        }
        return server;
    }

    public static final class Builder {
        private Activity act;
        private Integer appId;
        private String clientId;
        private String server;
        private List<String> serverList;

        public Builder() {
        }

        /**
         * Throws from check when a required value is missing. The list is stored by reference, so
         * later changes to the caller's list show through getServerList.
         */
        public InitParam build() throws Exception {
            InitParam initParam = new InitParam();
            initParam.setAct(this.act);
            initParam.setAppId(this.appId);
            initParam.setClientId(this.clientId);
            initParam.setServer(this.server);
            initParam.setServerList(this.serverList);
            initParam.check();
            return initParam;
        }

        public Builder withActivity(Activity act) {
            this.act = act;
            return this;
        }

        public Builder withAppId(Integer appId) {
            this.appId = appId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withServerList(List<String> serverList) {
            this.serverList = serverList;
            return this;
        }

        public Builder withServerUrl(String server) {
            this.server = server;
            return this;
        }
    }
}
