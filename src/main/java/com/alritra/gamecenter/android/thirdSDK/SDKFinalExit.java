package com.alritra.gamecenter.android.thirdSDK;

/**
 * Marker for SDKs kept in FinalExitSDKs.
 */
public interface SDKFinalExit {
}
