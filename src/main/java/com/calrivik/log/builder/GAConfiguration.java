/*
 * Immutable settings for a logging client, assembled with the nested Builder. Each with* call sets
 * one builder field and returns the same builder. build copies the builder's current values into a
 * new configuration, so later builder changes never reach configurations already built.
 */
package com.calrivik.log.builder;

import android.content.Context;

import com.calrivik.log.ebarton.BaseUrl;

public class GAConfiguration {

    private final Context context;
    private final BaseUrl baseUrl;
    private final String projectId;
    private final String clientId;
    private final String gameId;

    private GAConfiguration(Builder builder) {
        context = builder.context;
        baseUrl = builder.baseUrl;
        projectId = builder.projectId;
        clientId = builder.clientId;
        gameId = builder.gameId;
    }

    public Context getContext() {
        return context;
    }

    public BaseUrl getBaseUrl() {
        return baseUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getGameId() {
        return gameId;
    }

    public static class Builder {
        /**
         * Stays null unless withContext is called, and then GASDKFactory.createGASDK has no
         * context to fall back on.
         */
        private Context context;
        /**
         * Defaults are the only BaseUrl constant and empty ids, so an id that is never set is
         * empty rather than null. Passing null to a with* method still stores null.
         */
        private BaseUrl baseUrl = BaseUrl.INTERNATIONAL;
        private String projectId = "";
        private String clientId = "";
        private String gameId = "";

        public Builder withContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder withBaseUrl(BaseUrl baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder withProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public GAConfiguration build() {
            return new GAConfiguration(this);
        }
    }
}
