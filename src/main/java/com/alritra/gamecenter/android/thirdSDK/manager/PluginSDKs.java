/*
 * Holds every registered SDKPlugin in one lazily created instance, in registration order, with no
 * check against adding the same plugin twice.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPlugin;

import java.util.ArrayList;
import java.util.List;

public class PluginSDKs {
    private static PluginSDKs instance;

    public static PluginSDKs get() {
        if (instance == null) {
            instance = new PluginSDKs();
        }
        return instance;
    }

    private List<SDKPlugin> plugSDKs = null;

    private PluginSDKs() {
        plugSDKs = new ArrayList<SDKPlugin>();
    }

    public void regist(SDKPlugin sdk) {
        plugSDKs.add(sdk);
    }

    /**
     * Yields null when no plugin has been registered, otherwise the internal list itself.
     */
    public List<SDKPlugin> getAll() {
        if (plugSDKs.size() > 0) {
            return plugSDKs;
        } else {
            return null;
        }

    }

}
