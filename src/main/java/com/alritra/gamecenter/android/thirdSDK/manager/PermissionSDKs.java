/*
 * Gathers SDKPermission handlers in a single shared registry built on the first get(); handlers
 * stay in the order regist received them.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPermission;

import java.util.ArrayList;
import java.util.List;

public class PermissionSDKs {
    private static PermissionSDKs instance;

    public static PermissionSDKs get() {
        if (instance == null) {
            instance = new PermissionSDKs();
        }
        return instance;
    }

    private List<SDKPermission> permissionsSDKs = null;

    private PermissionSDKs() {
        permissionsSDKs = new ArrayList<SDKPermission>();
    }

    public void regist(SDKPermission sdk) {
        permissionsSDKs.add(sdk);
    }

    /**
     * Null stands for none registered; a non-empty result is the internal list itself, not a copy.
     */
    public List<SDKPermission> getAll() {
        if (permissionsSDKs.size() > 0) {
            return permissionsSDKs;
        } else {
            return null;
        }

    }

}
