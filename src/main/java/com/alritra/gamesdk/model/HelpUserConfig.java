/*
 * Carries the player identity passed to a help feature: name, server id, tags, custom data, user
 * id and an enterprise-auth flag. The nested Builder filters its input and skips empty values, so
 * the name, server id, tags and custom data always end as either a real value or the empty string,
 * never null. build passes four values through the private constructor and then assigns userId and
 * isEnterpriseAuth directly, since the constructor takes only four.
 */
package com.alritra.gamesdk.model;

import android.text.TextUtils;

/**
 * App Player Info
 */

public class HelpUserConfig {
    private String userName;
    private String serverId;
    private String userTags;
    private String formatCustomData;

    private String userId;

    private boolean isEnterpriseAuth;

    private HelpUserConfig(String userName, String serverId, String userTags, String formatCustomData) {
        this.userName = userName;
        this.serverId = serverId;
        this.userTags = userTags;
        this.formatCustomData = formatCustomData;
    }

    public String getFormatCustomData() {
        return formatCustomData;
    }

    public String getServerId() {
        return serverId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserTags() {
        return userTags;
    }

    public boolean isEnterpriseAuth() {
        return isEnterpriseAuth;
    }

    /**
     * Because empty input is skipped rather than stored, a value once set cannot be cleared:
     * withUserName("a").withUserName("") keeps "a".
     */
    public static class Builder {
        /**
         * Unlike the other strings this has no empty default, so it stays null unless withUserId
         * receives a non-empty id.
         */
        private String userId;
        private String userName = "";
        private String serverId = "";
        private String userTags = "";
        private String customData = "";
        private boolean isEnterpriseAuth;

        public Builder withUserId(String userId) {
            if (TextUtils.isEmpty(userId)) {
                return this;
            }
            this.userId = userId;
            return this;
        }

        public Builder withUserName(String username) {
            if (TextUtils.isEmpty(username)) {
                return this;
            }
            this.userName = username;
            return this;
        }

        public Builder withServerId(String serverId) {
            //服务器id为空、0或-1时忽略
            if (TextUtils.isEmpty(serverId) || "0".equals(serverId) || "-1".equals(serverId)) {
                return this;
            }
            // Any rejected id leaves the previous value in place, so with no valid id the built
            // config has serverId "".
            this.serverId = serverId;
            return this;
        }

        public Builder withUserTags(String userTags) {
            if (TextUtils.isEmpty(userTags)) {
                return this;
            }
            this.userTags = userTags;
            return this;
        }

        public Builder withCustomData(String customData) {
            if (TextUtils.isEmpty(customData)) {
                return this;
            }
            this.customData = customData;
            return this;
        }

        public HelpUserConfig build() {
            // customData is stored as formatCustomData here, with nothing applied to it in
            // between.
            HelpUserConfig info = new HelpUserConfig(userName, serverId, userTags, customData);
            info.userId = userId;
            info.isEnterpriseAuth = isEnterpriseAuth;
            return info;
        }

        public Builder withIsEnterpriseAuth(boolean isEnterpriseAuth) {
            this.isEnterpriseAuth = isEnterpriseAuth;
            return this;
        }
    }
}
