/*
 * Process-wide registry of extend SDKs keyed by name; SDKAPI.thirdExtend sends each command to
 * every entry in registration order.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExtend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ExtendSDKs {
    private static ExtendSDKs instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static ExtendSDKs get() {
        if (instance == null) {
            instance = new ExtendSDKs();
        }
        return instance;
    }

    /**
     * LinkedHashMap keeps first-registration order, which is the order thirdExtend calls the SDKs
     * in; replacing a name keeps its old position.
     */
    private LinkedHashMap<String, SDKExtend> extendSDKs = null;

    private ExtendSDKs() {
        extendSDKs = new LinkedHashMap<String, SDKExtend>();
    }

    /**
     * One SDK per name, in order of first registration; registering a name again replaces the SDK.
     */
    public void regist(String name, SDKExtend sdk) {
        extendSDKs.put(name, sdk);
    }

    /**
     * Null when nothing is registered; otherwise a copy of the registered SDKs.
     */
    public List<SDKExtend> getAll() {
        if (extendSDKs.size() > 0) {
            // A copy, so registering while a thirdExtend loop runs does not disturb that loop.
            return new ArrayList<SDKExtend>(extendSDKs.values());
        } else {
            return null;
        }

    }

}
