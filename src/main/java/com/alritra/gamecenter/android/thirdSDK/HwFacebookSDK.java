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
import com.facebook.login.FacebookSignIn;

/**
 * Facebook login, registered as "hwFacebook" for login and logout. The Facebook user id is the sns
 * id and its access token the sns token.
 */
public class HwFacebookSDK implements SDKLogin, SDKLogout {

    private static final String NAME = "hwFacebook";

    private Context mContext;

    @Override
    public void onApplicationCreate(Application application) {
        mContext = application;
        LoginSDKs.get().regist(NAME, this);
        LogoutSDKs.get().regist(NAME, this);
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
        FacebookSignIn.Account account = FacebookSignIn.signIn(mContext);
        if (account == null) {
            SDKLog.d("HwFacebookSDK, sign-in cancelled");
            if (login instanceof LoginEventData.SDKDirectlyLogin) {
                ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdFail(5, "cancel");
            } else {
                LoginManager.getInstance().loginFailed(5);
            }
            return;
        }
        if (login instanceof LoginEventData.SDKDirectlyLogin) {
            ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdSuc(account.getUserId(), account.getToken(), new Bundle(), null);
            return;
        }
        new HwLoginHttpService().processSnsId(new Bundle(), account.getUserId(), account.getToken(), NAME, null, login,
                new HwLoginHttpService.LoginResultCallback() {
                    @Override
                    public void onSuc(LoginResult result) {
                        LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), result.getJson(), null, login);
                    }

                    @Override
                    public void onFail(int code, String msg, LoginEventData.Login originalLogin) {
                        SDKLog.d("HwFacebookSDK, processSnsId fail, code:" + code + ", msg:" + msg);
                        LoginManager.getInstance().loginFailed(code);
                    }
                });
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        logout();
        login(data);
    }

    @Override
    public void logout() {
        FacebookSignIn.signOut();
    }
}
