/*
 * Process-wide name-to-SDK map for logout; SDKAPI logs out one SDK by name, or all of them at
 * once.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogout;

import java.util.Collection;
import java.util.HashMap;

public class LogoutSDKs {
    private static LogoutSDKs instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static LogoutSDKs get() {
        if (instance == null) {
            instance = new LogoutSDKs();
        }
        return instance;
    }

    /**
     * Kept apart from LoginSDKs, so an SDK may take part in logout without offering login.
     */
    private HashMap<String, SDKLogout> sdks = null;

    private LogoutSDKs() {
        sdks = new HashMap<String, SDKLogout>();
    }

    /**
     * One SDK per name; registering a name again replaces the earlier SDK.
     */
    public void regist(String name, SDKLogout sdk) {
        sdks.put(name, sdk);
    }

    /**
     * Null when no SDK is registered under that name.
     */
    public SDKLogout getSDK(String name) {
        return sdks.get(name);
    }

    /**
     * The live collection of the registered SDKs.
     */
    public Collection<SDKLogout> getAll() {
        // A view backed by the map, with no copy made; registering while a caller loops over it
        // can make that loop throw ConcurrentModificationException.
        return sdks.values();
    }

}
