/*
 * Login role of a third SDK: a first login, and a login to another account.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

public interface SDKLogin extends SDK {

    void login(LoginEventData.Login data);

    void switchLogin(LoginEventData.Login data);
}
