/*
 * Process-wide list of help SDKs in registration order; unlike the other registries, it has no
 * names.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKHelp;

import java.util.ArrayList;
import java.util.List;

public class HelpSDKs {
    private static HelpSDKs instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static HelpSDKs get() {
        if (instance == null) {
            instance = new HelpSDKs();
        }
        return instance;
    }

    /**
     * A list rather than a map, so the same SDK registered twice appears twice in getAll.
     */
    private List<SDKHelp> helpSDKs = null;

    private HelpSDKs() {
        helpSDKs = new ArrayList<SDKHelp>();
    }

    /**
     * Order of registration is kept; duplicates are allowed.
     */
    public void regist(SDKHelp sdk) {
        helpSDKs.add(sdk);
    }

    /**
     * Null when nothing is registered; otherwise the live list.
     */
    public List<SDKHelp> getAll() {
        if (helpSDKs.size() > 0) {
            // Callers share this list, so changes they make to it reach the registry.
            return helpSDKs;
        } else {
            return null;
        }

    }

}
