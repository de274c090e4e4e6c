/*
 * Logout role of a third SDK; SDKAPI calls it through LogoutSDKs.
 */
package com.alritra.gamecenter.android.thirdSDK;

public interface SDKLogout {

    void logout();
}
