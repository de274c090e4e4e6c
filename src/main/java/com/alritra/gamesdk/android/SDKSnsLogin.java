/*
 * Builds the request parameters for the server's processSnsId call from the sns account and the
 * app values that SDKWrapper holds.
 */
package com.alritra.gamesdk.android;

import android.os.Bundle;

import com.alritra.gamesdk.api.SDKWrapper;

public class SDKSnsLogin {

    /**
     * Fills params with what open/v3/user/processSnsId needs, then copies the string entries of
     * extra (the third SDK's own values) over them.
     */
    public static void generateProcessSnsParameter(Bundle params, Bundle extra, String snsId, String snsToken, String traceId, String snsType) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        params.putString("snsId", snsId);
        params.putString("snsToken", snsToken);
        params.putString("snsType", snsType);
        params.putString("traceId", traceId);
        params.putString("appId", wrapper.getAppId());
        params.putString("clientId", wrapper.getClientId());
        params.putString("packageName", wrapper.getPackageName());
        // extra is applied last, so its string entries win over the fixed keys, e.g. an extra
        // snsType "x" replaces the snsType argument; values that are not strings are dropped.
        if (extra != null) {
            for (String key : extra.keySet()) {
                Object value = extra.get(key);
                if (value instanceof String) {
                    params.putString(key, (String) value);
                }
            }
        }
    }
}
