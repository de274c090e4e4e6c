/*
 * Holds login request payloads. Login carries the target SDK name, extras, extend info and
 * callback. SDKDirectlyLogin copies those fields and adds abstract success and failure hooks, plus
 * slots for a token and a proxy SDK name.
 */
package com.alritra.gamesdk.event.data;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKCallBack;

import java.util.HashMap;

public class LoginEventData {

    /**
     * One login (or extend command) request handed to a third SDK.
     */
    public static class Login {
        public String sdkName;
        public HashMap<String, String> extras;
        public String thirdExtendInfo;
        public SDKCallBack.Extend extend;

        public Login() {
        }
    }

    /**
     * A login that only asks the third SDK for its account (sns id and token, or a guest token);
     * the subclass decides what to do with it.
     */
    public static abstract class SDKDirectlyLogin extends Login {
        public String internalChannelName;
        private String proxySdkName;
        /**
         * Set only through onGetToken and kept apart from the token passed to onGetSnsIdSuc; it is
         * null until then.
         */
        private String token;

        public SDKDirectlyLogin(Login copyFrom) {
            // A null copyFrom leaves every copied field null. The copy is shallow: extras is the
            // same map, so changes through either object show in both.
            if (copyFrom != null) {
                sdkName = copyFrom.sdkName;
                extras = copyFrom.extras;
                thirdExtendInfo = copyFrom.thirdExtendInfo;
                extend = copyFrom.extend;
            }
        }

        public abstract void onGetSnsIdSuc(String snsId, String token, Bundle params, SDKCallBack.Sns sns);

        public abstract void onGetSnsIdFail(int code, String msg);

        public void onGetToken(String token) {
            this.token = token;
        }

        public String getToken() {
            return token;
        }

        public void setProxySdkName(String name) {
            this.proxySdkName = name;
        }

        public String getProxySdkName() {
            return proxySdkName;
        }
    }
}
