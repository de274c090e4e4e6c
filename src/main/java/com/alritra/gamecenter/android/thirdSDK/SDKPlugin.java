package com.alritra.gamecenter.android.thirdSDK;

/**
 * Marker for SDKs kept in PluginSDKs.
 */
public interface SDKPlugin {
}
