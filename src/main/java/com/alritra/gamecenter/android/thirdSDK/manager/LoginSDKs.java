/*
 * Process-wide name-to-SDK map for login; SnsSignInSDK fills it at application creation, and
 * SDKAPI and ThirdSDKManager look SDKs up by login type.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;

import java.util.HashMap;

public class LoginSDKs {
    private static LoginSDKs instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static LoginSDKs get() {
        if (instance == null) {
            instance = new LoginSDKs();
        }
        return instance;
    }

    /**
     * A HashMap, so there is no order between SDKs, and a null name is a valid key.
     */
    private HashMap<String, SDKLogin> sdks = null;

    private LoginSDKs() {
        sdks = new HashMap<String, SDKLogin>();
    }

    /**
     * One SDK per name; registering a name again replaces the earlier SDK.
     */
    public void regist(String name, SDKLogin sdk) {
        sdks.put(name, sdk);
    }

    /**
     * Null when no SDK is registered under that name.
     */
    public SDKLogin getSDK(String name) {
        return sdks.get(name);
    }

}
