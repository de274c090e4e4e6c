/*
 * Base for sign-in SDKs whose subclasses only supply signIn. When the application is created, it
 * registers itself under one name in both LoginSDKs and LogoutSDKs and keeps the application as
 * the context that signIn receives, so onApplicationCreate must run before login. A login either
 * hands the sns id and token back to an SDKDirectlyLogin caller, or exchanges them with the server
 * through HwLoginHttpService and lets LoginManager parse the result. switchLogin chains this SDK's
 * logout and login.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginHttpService;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.util.SDKLog;

/**
 * A login through a third-party sign-in, registered under its name for login and logout. The
 * account id is the sns id and its token the sns token.
 */
abstract class SnsSignInSDK implements SDKLogin, SDKLogout {

    /**
     * Key in both registries, also passed to processSnsId together with the id and token, and
     * prefixed to every log line.
     */
    private final String name;

    /**
     * Null until onApplicationCreate; login passes it to signIn as is.
     */
    private Context mContext;

    SnsSignInSDK(String name) {
        this.name = name;
    }

    /**
     * The signed-in account as {sns id, sns token}, or null when the user cancels.
     */
    abstract String[] signIn(Context context);

    @Override
    public void onApplicationCreate(Application application) {
        mContext = application;
        LoginSDKs.get().regist(name, this);
        LogoutSDKs.get().regist(name, this);
    }

    @Override
    public void onActivityCreate(Activity activity) {
    }

    @Override
    public void onAttachBaseContext(Context baseContext, Application application) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * An SDKDirectlyLogin gets the sns id and token and goes on by itself; a plain login is sent
     * to the server's processSnsId here. A cancelled sign-in fails with code 5.
     */
    @Override
    public void login(final LoginEventData.Login login) {
        // The result is used right away on the caller's thread, so an implementation must return
        // the account synchronously.
        String[] account = signIn(mContext);
        if (account == null) {
            SDKLog.d(name + ", sign-in cancelled");
            if (login instanceof LoginEventData.SDKDirectlyLogin) {
                ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdFail(5, "cancel");
            } else {
                LoginManager.getInstance().loginFailed(5);
            }
            return;
        }
        // The direct caller gets an empty Bundle and a null Sns callback, and no server call is
        // made.
        if (login instanceof LoginEventData.SDKDirectlyLogin) {
            ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdSuc(account[0], account[1], new Bundle(), null);
            return;
        }
        // On success LoginManager parses the server json with the context from SDKWrapper; a
        // failure passes the server's code to loginFailed unchanged.
        new HwLoginHttpService().processSnsId(new Bundle(), account[0], account[1], name, null, login,
                new HwLoginHttpService.LoginResultCallback() {
                    @Override
                    public void onSuc(LoginResult result) {
                        LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), result.getJson(), null, login);
                    }

                    @Override
                    public void onFail(int code, String msg, LoginEventData.Login originalLogin) {
                        SDKLog.d(name + ", processSnsId fail, code:" + code + ", msg:" + msg);
                        LoginManager.getInstance().loginFailed(code);
                    }
                });
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        // Only this SDK's logout runs, not the others in LogoutSDKs, and login follows at once
        // with the same data.
        logout();
        login(data);
    }
}
