/*
 * Drives login against the server and reports the outcome to the SDK's login listeners.
 * loginByToken sends a saved token with the app identity to the login path and hands the raw
 * answer to one callback. loginByTokenAndReport and parseLoginResult turn such an answer into
 * listener events, and they store the user through keepUser before any success is reported. The
 * single instance, built on the first getInstance call, also listens on the event bus for
 * THIRD_LOGIN requests and forwards each one to the named third SDK. Every failure path ends in
 * loginFailed, which keeps success and logout codes out of failure reports.
 */
package com.alritra.gamesdk.login;

import android.content.Context;
import android.os.Bundle;

import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKCallBacks;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.EventBus;
import com.alritra.gamesdk.event.EventHandler;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.data.LoginInfo;
import com.alritra.gamesdk.util.SDKLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Login state of the SDK. Codes towards the login listeners: 1 success, 3 logout, others failure
 * (2 generic, 5 cancelled, 6 network); listeners see them through {@link #getLoginCallbackCode}.
 */
public class LoginManager {
    /**
     * Appended directly to SDKWrapper.getServer(), so the server address is expected to end with
     * its own "/".
     */
    private static final String LOGIN_BY_TOKEN_PATH = "open/v3/user/loginByToken";

    /**
     * Created only once, inside the synchronized getInstance, so the constructor's event-bus
     * subscription also happens only once.
     */
    private static LoginManager sIns;

    /**
     * The sdkName of the login event that last succeeded in parseLoginResult, or the last value
     * passed to updateLoginType.
     */
    private String loginType;

    public static synchronized LoginManager getInstance() {
        if (sIns == null) {
            sIns = new LoginManager();
        }
        return sIns;
    }

    private LoginManager() {
        // A login screen asks for a third SDK's account by publishing an SDKDirectlyLogin.
        EventBus.subscribe("THIRD_LOGIN", new EventHandler() {
            @Override
            public void call(Object ob) {
                // The cast assumes every THIRD_LOGIN publisher sends an SDKDirectlyLogin; any
                // other object throws ClassCastException here.
                LoginEventData.SDKDirectlyLogin direct = (LoginEventData.SDKDirectlyLogin) ob;
                SDKLogin sdk = LoginSDKs.get().getSDK(direct.getProxySdkName());
                // An unknown proxy SDK name is reported back on the same request as failure code
                // 2, with the name in the message, and no SDK is called.
                if (sdk == null) {
                    direct.onGetSnsIdFail(2, "no login sdk: " + direct.getProxySdkName());
                    return;
                }
                // The SDK receives the request object itself, the same object this handler uses to
                // report a failure.
                sdk.login(direct);
            }
        });
    }

    /**
     * Logs in on the server with a saved token. cb gets (0, server json text) and the user is kept,
     * or (failure code, JSON object text); the login listeners are not told.
     */
    public void loginByToken(String token, final SDKCallBack.Login cb, HashMap<String, String> extras, boolean autoLogin) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        Bundle params = new Bundle();
        // Extras are copied first so that the fixed keys below overwrite any extra with the same
        // name; for example, an extra token=x is replaced by the token argument.
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        params.putString("token", token);
        params.putString("appId", wrapper.getAppId());
        params.putString("clientId", wrapper.getClientId());
        params.putString("packageName", wrapper.getPackageName());
        // autoLogin reaches only this log line, so the request is the same either way.
        SDKLog.d("loginByToken, autoLogin:" + autoLogin);
        // The request runs on an IO thread, and the subscriber methods run on the main thread, so
        // cb is called on the main thread.
        ApiHelper.getInstance().get(wrapper.getServer() + LOGIN_BY_TOKEN_PATH, params, true, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network failure, as judged by SDKWrapper.isNetWorkError, becomes 6,
                        // and any other error becomes 2.
                        int code = SDKWrapper.getInstance().isNetWorkError(e) ? 6 : 2;
                        cb.callback(code, ErrorCodeHandler.errorJson(code, e.getMessage()));
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        LoginResult result = new LoginResult().parse(jsonObject);
                        // Success needs both code 0 and parsed login info. keepUser runs before
                        // cb, so the callback already sees the new uid and token in SDKWrapper.
                        if (result.getCode() == 0 && result.loginInfo != null) {
                            keepUser(result.loginInfo);
                            cb.callback(0, result.getJson());
                        } else {
                            // Code 0 without login info still counts as a failure and is sent as
                            // 2; a non-zero server code, e.g. 1001, is passed through unchanged.
                            int code = result.getCode() != 0 ? result.getCode() : 2;
                            cb.callback(code, ErrorCodeHandler.errorJson(code, result.getInfo()));
                        }
                    }
                });
    }

    /**
     * Logs in on the server with a token for that login and reports the outcome to the login
     * listeners: success through parseLoginResult, else loginFailed.
     */
    public void loginByTokenAndReport(String token, final LoginEventData.Login login, boolean autoLogin) {
        loginByToken(token, new SDKCallBack.Login() {
            @Override
            public void callback(int code, String msg) {
                // Only code 0 from loginByToken means success; msg is then the server's JSON text,
                // which parseLoginResult parses again.
                if (code == 0) {
                    // cb is null here, so only the listeners already registered with SDKCallBacks
                    // hear the result.
                    parseLoginResult(SDKWrapper.getInstance().getContext(), msg, null, login);
                } else {
                    // loginFailed keeps codes such as 6 as they are; only 1 and 3 would be
                    // rewritten to 2.
                    loginFailed(code);
                }
            }
        }, login.extras, autoLogin);
    }

    /**
     * Takes a server login answer: keeps the user and reports success (code 1, the json) to the
     * login listeners, cb included; a refused answer reports a failure.
     */
    public void parseLoginResult(Context context, String json, SDKCallBack.Login cb, LoginEventData.Login event) {
        // cb is registered before parsing, so it is in place before either outcome is reported.
        if (cb != null) {
            SDKCallBacks.getIns().addLoginListener(cb);
        }
        LoginResult result = new LoginResult().parse(json);
        // Any refusal is reported as 2, whatever the server code was, unlike loginByToken, which
        // passes server codes through; the server info goes only to the log.
        if (result.getCode() != 0 || result.loginInfo == null) {
            SDKLog.e("parseLoginResult, code:" + result.getCode() + ", info:" + result.getInfo());
            loginFailed(2);
            return;
        }
        // The user is stored before the listeners hear of success, so they can read the new uid
        // and token from SDKWrapper.
        keepUser(result.loginInfo);
        // A null event leaves the login type as it was.
        if (event != null) {
            updateLoginType(event.sdkName);
        }
        // The raw server JSON is passed on unchanged, together with the internal success code.
        SDKCallBacks.getIns().getLoginListener().callback(1, json);
    }

    /**
     * Reports a failed login to the login listeners. Codes that mean success or logout (1, 3) are
     * reported as the generic failure 2.
     */
    public void loginFailed(int code) {
        // For example, loginFailed(1) reports 2 and loginFailed(6) reports 6. loginFailed(0)
        // reports 0, which getLoginCallbackCode later turns into failure 1.
        int failCode = (code == 1 || code == 3) ? 2 : code;
        SDKLog.e("loginFailed, code:" + failCode);
        SDKCallBacks.getIns().loginCallback(failCode, ErrorCodeHandler.errorJson(failCode, "login failed"));
    }

    /**
     * Internal code to the code login listeners get: 1 becomes 0 (success), 0 becomes 1 (failure),
     * the others (3 logout, failure codes) stay.
     */
    public int getLoginCallbackCode(int code) {
        // The mapping is its own inverse for 0 and 1, so applying it twice gives back the original
        // code.
        if (code == 1) {
            return 0;
        }
        if (code == 0) {
            return 1;
        }
        return code;
    }

    /**
     * parseLoginResult calls this with the successful event's sdkName.
     */
    public void updateLoginType(String type) {
        this.loginType = type;
    }

    /**
     * Stores the user id and token on SDKWrapper and gives the same user id to
     * GASDKMnanger.getGASDK(). Both success paths call it before reporting.
     */
    private void keepUser(LoginInfo info) {
        SDKWrapper.getInstance().setUid(info.userId);
        SDKWrapper.getInstance().setToken(info.token);
        GASDKMnanger.getGASDK().setUserId(info.userId);
    }
}
