/*
 * Lazily created singleton collecting SDKExLifeMore handlers in registration order; each regist
 * call appends, duplicates included.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKExLifeMore;

import java.util.ArrayList;
import java.util.List;

public class LifeExMoreSDKs {

    private static LifeExMoreSDKs instance;

    public static LifeExMoreSDKs get() {
        if (instance == null) {
            instance = new LifeExMoreSDKs();
        }
        return instance;
    }

    private List<SDKExLifeMore> lifeSDKs = null;

    private LifeExMoreSDKs() {
        lifeSDKs = new ArrayList<SDKExLifeMore>();
    }

    public void regist(SDKExLifeMore sdk) {

        lifeSDKs.add(sdk);
    }

    /**
     * With zero handlers it gives null, not an empty list; otherwise callers get the registry's
     * own list, so edits they make change it.
     */
    public List<SDKExLifeMore> getAll() {
        if (lifeSDKs.size() > 0) {
            return lifeSDKs;
        } else {
            return null;
        }

    }
}
