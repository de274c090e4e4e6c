/*
 * Holds the proxy-versus-direct connection settings and the user info received in proxy mode, as
 * one process-wide instance. Mode starts at MODE_DEFAULT (-1) until setMode is called, and
 * isProxyMode is true only for MODE_PROXY. User id, token and auth code are read from the stored
 * JSON on each call, so replacing the JSON changes them at once. No field has locking.
 */
package com.alritra.gamesdk.api;

import org.json.JSONObject;

public class HKProxySDKManager {
    /**
     * setMode accepts any int; only the value 1 makes isProxyMode true.
     */
    public static final int MODE_PROXY = 1;
    public static final int MODE_DIRECT = 0;
    public static final int MODE_DEFAULT = -1;

    /**
     * appId
     */
    private String mAppId;
    /**
     * clientId
     */
    private String mClientId;
    /**
     * gameId
     */
    private String mGameId;
    /**
     * 代理模式(1)|直连(0)
     */
    private int mMode = MODE_DEFAULT;
    /**
     * 代理地址
     */
    private String mProxyServerHost;
    /**
     * 代理模式下的用户信息
     */
    private JSONObject mProxyUserInfo;

    /**
     * Volatile so the double-checked creation in ins publishes a fully built instance.
     */
    private volatile static HKProxySDKManager sIns;

    private HKProxySDKManager() {
    }

    public static HKProxySDKManager ins() {
        if (sIns == null) {
            synchronized (HKProxySDKManager.class) {
                if (sIns == null) {
                    sIns = new HKProxySDKManager();
                }
            }
        }
        return sIns;
    }

    public void setProxyServerHost(String host) {
        if (host.endsWith("/")) {
            this.mProxyServerHost = host;
        } else {
            this.mProxyServerHost = host + "/";
        }
    }

    /**
     * Returns "" before any user info is set. optString also returns "" when the key is missing.
     * The getters below work the same way with their own keys.
     */
    public String getUserId() {
        if (mProxyUserInfo != null) {
            return mProxyUserInfo.optString("userId");
        }
        return "";
    }

    public String getJwtToken() {
        if (mProxyUserInfo != null) {
            return mProxyUserInfo.optString("jwttoken");
        }
        return "";
    }

    public String getAuthCode() {
        if (mProxyUserInfo != null) {
            return mProxyUserInfo.optString("authorCode");
        }
        return "";
    }

    public String getAppId() {
        return mAppId;
    }

    public String getClientId() {
        return mClientId;
    }

    public String getGameId() {
        return mGameId;
    }

    public int getMode() {
        return mMode;
    }

    public String getProxyServerHost() {
        return mProxyServerHost;
    }

    public JSONObject getProxyUserInfo() {
        return mProxyUserInfo;
    }

    public boolean isProxyMode() {
        return mMode == MODE_PROXY;
    }

    public void setAppId(String mAppId) {
        this.mAppId = mAppId;
    }

    public void setClientId(String mClientId) {
        this.mClientId = mClientId;
    }

    public void setGameId(String mGameId) {
        this.mGameId = mGameId;
    }

    public void setMode(int mode) {
        this.mMode = mode;
    }

    public void setProxyUserInfo(JSONObject mProxyUserInfo) {
        this.mProxyUserInfo = mProxyUserInfo;
    }

}
