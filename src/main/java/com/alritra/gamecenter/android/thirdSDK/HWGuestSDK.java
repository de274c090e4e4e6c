package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Guest login: the server keeps one guest account per device id and hands out its token.
 * Registered as "hwGuest" for login and logout.
 */
public class HWGuestSDK implements SDKLogin, SDKLogout {

    private static final String NAME = "hwGuest";
    private static final String GUEST_LOGIN_PATH = "open/v3/user/guestLogin";

    @Override
    public void onApplicationCreate(Application application) {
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
     * An SDKDirectlyLogin gets the token through onGetToken and logs in itself; a plain login is
     * finished here with the token.
     */
    @Override
    public void login(final LoginEventData.Login login) {
        SDKAPI.getIns().getDeviceId(new SDKCallBack.SimpleDeviceInfoCallback() {
            @Override
            public void onOriginalDeviceID(String deviceId) {
                requestGuestToken(login, deviceId);
            }
        });
    }

    @Override
    public void switchLogin(LoginEventData.Login data) {
        login(data);
    }

    /**
     * Nothing to sign out of: the guest account belongs to the device.
     */
    @Override
    public void logout() {
    }

    private void requestGuestToken(final LoginEventData.Login login, String deviceId) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("appId", SDKWrapper.getInstance().getAppId());
        bundle.putString("clientId", SDKWrapper.getInstance().getClientId());
        bundle.putString("phoneType", SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        bundle.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        bundle.putString("packageName", SDKWrapper.getInstance().getPackageName());
        ApiHelper.getInstance()
                .get(SDKWrapper.getInstance().getServer() + GUEST_LOGIN_PATH, bundle, true, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e("HWGuestSDK, guestLogin error:" + e.getMessage());
                        // 6 is the network failure code of the login screens, 2 any other failure.
                        onFail(login, SDKWrapper.getInstance().isNetWorkError(e) ? 6 : 2, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("HWGuestSDK, guestLogin:" + jsonObject);
                        JSONObject res = jsonObject == null ? null : jsonObject.optJSONObject("result");
                        if (res == null) {
                            onFail(login, 2, "server error,result is null");
                        } else if (res.optInt("code", -1) != 0 || res.optString("token").isEmpty()) {
                            onFail(login, 2, "serverCode:" + res.optInt("code", -1) + ",serverInfo:" + res.optString("info"));
                        } else {
                            onToken(login, res.optString("token"));
                        }
                    }
                });
    }

    private void onToken(LoginEventData.Login login, String token) {
        if (login instanceof LoginEventData.SDKDirectlyLogin) {
            ((LoginEventData.SDKDirectlyLogin) login).onGetToken(token);
            return;
        }
        if (login.extras == null) {
            login.extras = new HashMap<>();
        }
        login.extras.put("sdk_login_channel_type", NAME);
        LoginManager.getInstance().loginByTokenAndReport(token, login, true);
    }

    private void onFail(LoginEventData.Login login, int code, String msg) {
        if (login instanceof LoginEventData.SDKDirectlyLogin) {
            ((LoginEventData.SDKDirectlyLogin) login).onGetSnsIdFail(code, msg);
        } else {
            LoginManager.getInstance().loginFailed(code);
        }
    }
}
