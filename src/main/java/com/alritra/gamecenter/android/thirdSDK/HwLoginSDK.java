/*
 * Connects an HwLogin instance to the SDK framework as login, logout and extend handler. At
 * application start it sets the international flag and registers itself in LoginSDKs, LogoutSDKs
 * and ExtendSDKs under the same "hwLogin" key; afterwards activity creation, login, logout and
 * commands are forwarded to the single HwLogin it owns.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.HwLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

public class HwLoginSDK implements SDKLogin, SDKLogout,SDKExtend {

    private final HwLogin mLogin = new HwLogin();

    @Override
    public void onApplicationCreate(Application application) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        LoginSDKs.get().regist("hwLogin", this);
        LogoutSDKs.get().regist("hwLogin",this);
        ExtendSDKs.get().regist("hwLogin",this);
    }

    @Override
    public void onAttachBaseContext(Context baseContext, Application application) {
    }

    /**
     * Forwards the activity to HwLogin, which gets no other lifecycle callback from this class.
     */
    @Override
    public void onActivityCreate(Activity activity) {
        mLogin.onActivityCreate(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void login(LoginEventData.Login data) {
        mLogin.login(data);
    }

    @Override
    public void logout() {
        mLogin.logout();
    }

    /**
     * Left empty, so a switch-login request does nothing here.
     */
    @Override
    public void switchLogin(LoginEventData.Login data) {

    }
    @Override
    public void command(LoginEventData.Login data){ mLogin.commmand(data);}

}
