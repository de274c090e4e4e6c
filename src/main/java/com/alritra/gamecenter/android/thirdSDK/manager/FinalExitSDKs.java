/*
 * Keeps one process-wide list of SDKFinalExit handlers, created on the first get() call; regist
 * appends in call order and accepts the same handler twice.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKFinalExit;

import java.util.ArrayList;
import java.util.List;

public class FinalExitSDKs {

    private static FinalExitSDKs instance;

    public static FinalExitSDKs get() {
        if (instance == null) {
            instance = new FinalExitSDKs();
        }
        return instance;
    }

    private List<SDKFinalExit> sdks = null;

    private FinalExitSDKs() {
        sdks = new ArrayList<SDKFinalExit>();
    }

    public void regist(SDKFinalExit sdk) {

        sdks.add(sdk);
    }

    /**
     * Returns the live list, or null rather than an empty list when nothing is registered, so
     * callers must check for null.
     */
    public List<SDKFinalExit> getAll() {
        if (sdks.size() > 0) {
            return sdks;
        } else {
            return null;
        }

    }

}
