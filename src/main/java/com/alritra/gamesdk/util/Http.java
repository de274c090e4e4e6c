/*
 * A single helper that stamps a request map with the app identity from SDKWrapper.
 */
package com.alritra.gamesdk.util;

import com.alritra.gamesdk.api.SDKWrapper;

import java.util.HashMap;

public class Http {

    /**
     * Adds appId, clientId and packageName to the map in place. A null map is returned as is.
     */
    public static HashMap<String, String> addCommonParames(HashMap<String, String> map) {
        if (map != null) {
            SDKWrapper wrapper = SDKWrapper.getInstance();
            // Existing entries with these keys are overwritten, and the same map object is
            // returned, so callers can use either the result or the argument.
            map.put("appId", wrapper.getAppId());
            map.put("clientId", wrapper.getClientId());
            map.put("packageName", wrapper.getPackageName());
        }
        return map;
    }
}
