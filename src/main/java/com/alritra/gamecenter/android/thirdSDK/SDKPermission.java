package com.alritra.gamecenter.android.thirdSDK;

/**
 * Marker for SDKs kept in PermissionSDKs.
 */
public interface SDKPermission {
}
