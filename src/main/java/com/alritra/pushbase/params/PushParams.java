/*
 * Holds the push SDK configuration. The nested builder starts every identifier at a prefixed
 * placeholder, with logging off and PushEnum.DEFAULT as the channel; its with methods overwrite
 * those values, and build copies them into a new PushParams. PushParams has no setters, so built
 * values stay fixed, although the channel params object is shared by reference with the builder.
 * Creating PushParams directly through its implicit constructor leaves every field null or false.
 */
package com.alritra.pushbase.params;

import com.alritra.pushbase.util.LogUtils;

public class PushParams {

    private String projectId;
    private String clientId;
    private String gameId;
    private String appId;
    private String cloudId;
    private boolean isLogEnable;
    private PushEnum push;
    private PushChannelParams channelParams;

    @Override
    public String toString() {
        // channelParams is left out of this text.
        return "PushParams{" +
                "projectId='" + projectId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", gameId='" + gameId + '\'' +
                ", appId='" + appId + '\'' +
                ", cloudId='" + cloudId + '\'' +
                ", isLogEnable=" + isLogEnable +
                ", push=" + push +
                '}';
    }

    public String getAppId() {
        return appId;
    }

    public PushChannelParams getChannelParams() {
        return channelParams;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getProjectId() {
        return projectId;
    }

    public PushEnum getPush() {
        return push;
    }

    public boolean isLogEnable() {
        return isLogEnable;
    }

    public static class builder {
        /**
         * Marks values the caller never set; for example, projectId defaults to
         * GROWSDK-PUSHSDK-DEFAULT-PROJECTID.
         */
        private static final String defalutValuePre = "GROWSDK-PUSHSDK-DEFAULT-";

        private String projectId = defalutValuePre + "PROJECTID";
        private String clientId = defalutValuePre + "CLIENTID";
        private String gameId = defalutValuePre + "GAMEID";
        private String appId = defalutValuePre + "APPID";
        private String cloudId = defalutValuePre + "CLOUDID";
        private boolean isLogEnable = false;
        private PushEnum push = PushEnum.DEFAULT;
        /**
         * Has no default, so it stays null unless withPushChannelParams is called.
         */
        private PushChannelParams channelParams;

        /**
         * A null argument is only logged and still replaces the placeholder, so the built params
         * carry null; every with method that takes an object follows this same rule.
         */
        public builder withProject(String projectId) {
            if (projectId == null) {
                LogUtils.e("The value you set is null. Please check projectId " );
            }
            this.projectId = projectId;
            return this;
        }

        public builder withClientId(String clientId) {
            if (clientId == null) {
                LogUtils.e("The value you set is null. Please check clientId " );
            }
            this.clientId = clientId;
            return this;
        }

        public builder withGameId(String gameId) {
            if (gameId == null) {
                LogUtils.e("The value you set is null. Please check gameId " );
            }
            this.gameId = gameId;
            return this;
        }

        public builder withAppId(String appId) {
            if (appId == null) {
                LogUtils.e("The value you set is null. Please check appId " );
            }
            this.appId = appId;
            return this;
        }

        public builder withCloudId(String cloudId) {
            if (cloudId == null) {
                LogUtils.e("The value you set is null. Please check cloudId " );
            }
            this.cloudId = cloudId;
            return this;
        }

        public builder withPush(PushEnum push) {
            if (push == null) {
                LogUtils.e("The value you set is null. Please check push " );
            }
            this.push = push;
            return this;
        }

        public builder withPushChannelParams(PushChannelParams channelParams) {
            if (channelParams == null) {
                LogUtils.e("The value you set is null. Please check push " );
            }
            this.channelParams = channelParams;
            return this;
        }

        /**
         * Each call returns a new object holding the builder's current values, so one builder can
         * build several times, and later with calls leave objects already built unchanged.
         */
        public PushParams build() {
            PushParams params = new PushParams();
            params.projectId = projectId;
            params.clientId = clientId;
            params.gameId = gameId;
            params.appId = appId;
            params.cloudId = cloudId;
            params.isLogEnable = isLogEnable;
            params.push = push;
            params.channelParams = this.channelParams;
            return params;
        }

        /**
         * 打印日志开关，默认为false
         */
        public builder withLogEnable(boolean logEnable) {
            isLogEnable = logEnable;
            return this;
        }
    }
}
