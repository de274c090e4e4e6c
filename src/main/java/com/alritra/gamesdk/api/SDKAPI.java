/*
 * Singleton entry point that the game drives: lifecycle calls reach ThirdSDKManager, logins go
 * through the SDKs in LoginSDKs and end in LoginManager, and binding, pay and code requests are
 * posts to the server. Every server call goes through request, which runs the post on an Rx io
 * thread, comes back on the main thread and sorts the answer by its result code into a
 * ServerCallback. SDKWrapper holds the shared state: the context, server, uid and token set by the
 * lifecycle, init and login are read by every request, so init and a login must come before the
 * user calls.
 */
package com.alritra.gamesdk.api;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginHttpService;
import com.alritra.gamecenter.android.thirdSDK.SDKExtend;
import com.alritra.gamecenter.android.thirdSDK.SDKLogin;
import com.alritra.gamecenter.android.thirdSDK.SDKLogout;
import com.alritra.gamecenter.android.thirdSDK.SDKPay;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LoginSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.LogoutSDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.PaySDKs;
import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.api.v2.ExitCallback;
import com.alritra.gamesdk.api.v2.ExitParam;
import com.alritra.gamesdk.api.v2.GameCenterExitGameManager;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.data.IDMappingManager;
import com.alritra.gamesdk.data.ServerFallbackManager;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.event.data.PayEventData;
import com.alritra.gamesdk.login.ErrorCodeHandler;
import com.alritra.gamesdk.login.LoginManager;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.login.model.SnsInfo;
import com.alritra.gamesdk.model.InitParam;
import com.alritra.gamesdk.pay.model.OrderInfo;
import com.alritra.gamesdk.pay.model.PayType;
import com.alritra.gamesdk.pay.model.response.ProductInfoResult;
import com.alritra.gamesdk.pay.ui.PayUIManager;
import com.alritra.gamesdk.util.SDKLog;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The SDK facade the game calls. Server answers come back on the main thread; every failure
 * message is a JSON object text {"code":..,"msg":..}.
 */
public class SDKAPI {
    /**
     * Paths have no leading slash and are appended to the server value as is, so that value must
     * end with one.
     */
    private static final String CHECK_SNS_INFO_PATH = "open/v3/user/checkSnsInfo";
    private static final String BIND_SNS_ID_PATH = "open/v3/user/bindSnsId";
    private static final String GET_PRODUCT_INFO_PATH = "open/v3/pay/getProductInfo";
    private static final String CREATE_ORDER_PATH = "open/v3/pay/createOrder";
    private static final String SEND_SMS_CODE_PATH = "open/v3/user/sendSmsCode";
    private static final String SEND_EMAIL_CODE_PATH = "open/v3/user/sendEmailCode";

    private static final String PREFS_NAME = "alritra_sdk";
    private static final String KEY_DEVICE_ID = "device_id";
    /**
     * Key of the random id that newLogin puts in each login's extras, with a new value for every
     * login attempt.
     */
    private static final String KEY_LOGIN_TRACK_ID = "sdk_login_track_id";

    private static SDKAPI sIns;

    private boolean lightMode;

    /**
     * Synchronized, unlike the registries' get(), so concurrent first calls still make one
     * instance.
     */
    public static synchronized SDKAPI getIns() {
        if (sIns == null) {
            sIns = new SDKAPI();
        }
        return sIns;
    }

    private SDKAPI() {
        // Subscribes "THIRD_LOGIN" before any login screen can publish it.
        LoginManager.getInstance();
    }

    // ------------------------------------------------------------ lifecycle

    public void onAttachBaseContext(Context base, Application application) {
        // The application is stored before the SDKs are built, so SDK code run from this call can
        // reach it through SDKWrapper.
        SDKWrapper.getInstance().setContext(application);
        ThirdSDKManager.getIns().onAttachBaseContext(base, application);
    }

    public void onApplicationCreate(Application application) {
        // Set again because onAttachBaseContext may not have run; when it did, this stores the
        // same application.
        SDKWrapper.getInstance().setContext(application);
        ThirdSDKManager.getIns().onApplicationCreate(application);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        ThirdSDKManager.getIns().onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ThirdSDKManager.getIns().onActivityResult(requestCode, resultCode, data);
    }

    public void init(InitParam param) {
        Activity activity = param.getAct();
        SDKWrapper wrapper = SDKWrapper.getInstance();
        wrapper.setAct(activity);
        // No application seen yet (onApplicationCreate did not run).
        if (wrapper.getContext() == activity) {
            wrapper.setContext(activity.getApplicationContext());
        }
        // appId is stored as text because every request parameter here is a string.
        wrapper.setAppId(String.valueOf(param.getAppId()));
        wrapper.setClientId(param.getClientId());
        // Every request path in this class is appended to this server.
        wrapper.setServer(param.getFirstUseServer());
        ServerFallbackManager.getInstance().preDnsHostNames(param.getServerList());
        // Touching the LoginManager and SDKCallBacks singletons creates them now, before any login
        // starts.
        LoginManager.getInstance();
        SDKCallBacks.getIns();
        // Activity creation is forwarded only from init, so the SDKs see it only when the game
        // calls init, and not at all before their list is built.
        ThirdSDKManager.getIns().onActivityCreate(activity);
    }

    /**
     * The game runs the SDK without its own UI (no float icon, no welcome toast); kept as a flag.
     */
    public void lightModeEnable() {
        lightMode = true;
    }

    // ------------------------------------------------------------ login

    /**
     * Starts the login SDK of that name; the result reaches cb (as a login listener): 0 and the
     * server's login json, or a failure code.
     */
    public void loginByType(String type, SDKCallBack.Login cb) {
        // The listener is added before the lookup, so it is already in place for the
        // loginFailed(2) that an unknown type triggers.
        SDKCallBacks.getIns().addLoginListener(cb);
        SDKLogin sdk = LoginSDKs.get().getSDK(type);
        if (sdk == null) {
            SDKLog.e("loginByType, no login sdk:" + type);
            LoginManager.getInstance().loginFailed(2);
            return;
        }
        // The type is recorded before the SDK runs, so it is already set when the SDK's result
        // comes back.
        LoginManager.getInstance().updateLoginType(type);
        // Each attempt gets a fresh Login with its own track id.
        sdk.login(newLogin(type));
    }

    public void loginByToken(String token, SDKCallBack.Login cb) {
        SDKCallBacks.getIns().addLoginListener(cb);
        // No login SDK takes part; the token goes straight to LoginManager under the sdk name
        // "token".
        LoginManager.getInstance().loginByTokenAndReport(token, newLogin("token"), false);
    }

    /**
     * Logs every SDK in LogoutSDKs out and forgets the user; with notify the login listeners get
     * code 3 and {"code":3,"msg":"logout"}.
     */
    public void logout(boolean notify) {
        // Every registered SDK logs out, including ones the user never signed in with.
        for (SDKLogout sdk : LogoutSDKs.get().getAll()) {
            sdk.logout();
        }
        // Cleared to empty strings, which checkSnsInfo, charge and the other requests read until
        // the values are set again.
        SDKWrapper.getInstance().setUid("");
        SDKWrapper.getInstance().setToken("");
        LoginManager.getInstance().updateLoginType(null);
        if (notify) {
            // Runs after the state is cleared, so a listener that reads uid or token sees them
            // empty.
            SDKCallBacks.getIns().getLoginListener().callback(3, ErrorCodeHandler.errorJson(3, "logout"));
        }
    }

    /**
     * Logs out that SDK only, silently.
     */
    public void logout(String sdkName) {
        // An unknown name is ignored, and uid, token and login type stay as they are.
        SDKLogout sdk = LogoutSDKs.get().getSDK(sdkName);
        if (sdk != null) {
            sdk.logout();
        }
    }

    /**
     * Asks the login SDK of that channel for its account: cb gets (0, SnsInfo, "") or a failure.
     */
    public void getSnsInfo(final String channel, final SDKCallBack<SnsInfo> cb) {
        // Uses the login SDK but not the server: the SDK's sns id and token come back to cb
        // instead of being exchanged for a user.
        SDKLogin sdk = LoginSDKs.get().getSDK(channel);
        if (sdk == null) {
            // Code -1 here is set locally and does not come from the server.
            cb.call(-1, null, ErrorCodeHandler.errorJson(-1, "no login sdk: " + channel));
            return;
        }
        // The SDKDirectlyLogin branch of an SDK's login skips the server, e.g. SnsSignInSDK calls
        // onGetSnsIdSuc, or onGetSnsIdFail(5, "cancel"), and returns.
        LoginEventData.SDKDirectlyLogin direct = new LoginEventData.SDKDirectlyLogin(newLogin(channel)) {
            @Override
            public void onGetSnsIdSuc(String snsId, String token, Bundle params, SDKCallBack.Sns sns) {
                SnsInfo info = new SnsInfo();
                info.snsId = snsId;
                info.token = token;
                info.type = channel;
                cb.call(0, info, "");
            }

            @Override
            public void onGetSnsIdFail(int code, String msg) {
                cb.call(code, null, ErrorCodeHandler.errorJson(code, msg));
            }
        };
        direct.setProxySdkName(channel);
        sdk.login(direct);
    }

    /**
     * Whether the account may be bound to the logged-in user: cb gets the server's code and json
     * text (0 when free or already this user's).
     */
    public void checkSnsInfo(SnsInfo snsInfo, final SDKCallBack.Base1 cb) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        Bundle params = new Bundle();
        params.putString("snsId", snsInfo.snsId);
        params.putString("snsType", snsInfo.type);
        // userId and token come from SDKWrapper, so the check is made for the current login.
        params.putString("userId", wrapper.getUid());
        params.putString("token", wrapper.getToken());
        request(ApiHelper.getInstance().post(wrapper.getServer() + CHECK_SNS_INFO_PATH, params, true, 0), new ServerCallback() {
            @Override
            void onResult(JSONObject json, JSONObject result) {
                // Success hands back the whole response text, not only its result object.
                cb.callback(0, json.toString());
            }

            @Override
            void onRefused(int code, String info, JSONObject json) {
                // This override gives cb the server's full response text with the refusing code,
                // instead of the default errorJson built from info.
                cb.callback(code, json.toString());
            }

            @Override
            void onFail(int code, String msg) {
                cb.callback(code, msg);
            }
        });
    }

    /**
     * Binds the account to userId: cb gets (0, server json text) or (code, JSON object text).
     */
    public void bindBySnsId(SnsInfo snsInfo, String userId, final SDKCallBack.Login cb) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        Bundle params = new Bundle();
        // userId is the caller's argument while token is the session's, so binding to another user
        // id sends the current token with it.
        params.putString("userId", userId);
        params.putString("token", wrapper.getToken());
        params.putString("snsId", snsInfo.snsId);
        params.putString("snsToken", snsInfo.token);
        params.putString("snsType", snsInfo.type);
        // There is no onRefused override, so a refusal reaches cb through onFail as
        // errorJson(code, info).
        request(ApiHelper.getInstance().post(wrapper.getServer() + BIND_SNS_ID_PATH, params, true, 0), new ServerCallback() {
            @Override
            void onResult(JSONObject json, JSONObject result) {
                cb.callback(0, json.toString());
            }

            @Override
            void onFail(int code, String msg) {
                cb.callback(code, msg);
            }
        });
    }

    /**
     * Logs in with a third-party account; the result reaches cb as a login listener.
     */
    public void loginBySnsInfo(SnsInfo snsInfo, SDKCallBack.Login cb) {
        // Like the non-direct path of SnsSignInSDK.login, but the id and token come from the
        // caller and no SDK is asked.
        SDKCallBacks.getIns().addLoginListener(cb);
        final LoginEventData.Login login = newLogin(snsInfo.type);
        // snsInfo.type serves both as the login's sdk name and as the value processSnsId receives
        // beside the id and token.
        new HwLoginHttpService().processSnsId(new Bundle(), snsInfo.snsId, snsInfo.token, snsInfo.type, null, login,
                new HwLoginHttpService.LoginResultCallback() {
                    @Override
                    public void onSuc(LoginResult result) {
                        LoginManager.getInstance().parseLoginResult(SDKWrapper.getInstance().getContext(), result.getJson(), null, login);
                    }

                    @Override
                    public void onFail(int code, String msg, LoginEventData.Login originalLogin) {
                        LoginManager.getInstance().loginFailed(code);
                    }
                });
    }

    // ------------------------------------------------------------ pay

    /**
     * Server product info of the request: cb gets (0, server json text), which also goes to
     * PayUIManager.onChargeBack.
     */
    public void charge(final PayEventData.PayReq payReq, final SDKCallBack.Base1 cb) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        Bundle params = new Bundle();
        // appInfo is put even when null, while payNew skips a null appInfo.
        params.putString("userId", wrapper.getUid());
        params.putString("token", wrapper.getToken());
        params.putString("prodId", payReq.prodId);
        params.putString("prodName", payReq.prodName);
        params.putString("prodCount", payReq.prodCount);
        params.putString("prodPrice", payReq.prodPrice);
        params.putString("appInfo", payReq.appInfo);
        request(ApiHelper.getInstance().post(wrapper.getServer() + GET_PRODUCT_INFO_PATH, params, true, 0), new ServerCallback() {
            @Override
            void onResult(JSONObject json, JSONObject result) {
                // The parsed product info goes to PayUIManager before cb runs, both on the main
                // thread.
                ProductInfoResult productInfoResult = new ProductInfoResult().parse(json);
                PayUIManager.getInstance().onChargeBack(productInfoResult, payReq);
                cb.callback(0, json.toString());
            }

            @Override
            void onFail(int code, String msg) {
                cb.callback(code, msg);
            }
        });
    }

    /**
     * Creates the server order, then pays it with the pay SDK of that pay type; cb gets that SDK's
     * answer or a failure.
     */
    public void payNew(final PayEventData.PayData payData, final PayType payType, final SDKCallBack.Pay cb) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        PayEventData.PayReq payReq = payData.payReq;
        Bundle params = new Bundle();
        params.putString("userId", wrapper.getUid());
        params.putString("token", wrapper.getToken());
        params.putString("prodId", payReq.prodId);
        params.putString("prodName", payReq.prodName);
        params.putString("prodCount", payReq.prodCount);
        params.putString("prodPrice", payReq.prodPrice);
        params.putString("paytype", payType.paytype);
        if (payReq.appInfo != null) {
            params.putString("appInfo", payReq.appInfo);
        }
        // extra entries go in last, so an extra key such as paytype replaces the value put above.
        if (payReq.extra != null) {
            for (Map.Entry<String, String> entry : payReq.extra.entrySet()) {
                params.putString(entry.getKey(), entry.getValue());
            }
        }
        request(ApiHelper.getInstance().post(wrapper.getServer() + CREATE_ORDER_PATH, params, true, 0), new ServerCallback() {
            @Override
            void onResult(JSONObject json, JSONObject result) {
                // Only orderId and chargeTotal are read from the result; a missing one is not
                // treated as an error here.
                OrderInfo orderInfo = new OrderInfo();
                orderInfo.orderId = result.optString("orderId");
                orderInfo.chargeTotal = result.optString("chargeTotal");
                // payData is filled before the pay SDK is looked up, so it carries the order even
                // when no SDK is found.
                payData.orderInfo = orderInfo;
                payData.payType = payType;
                // The pay type that created the order also chooses the SDK, e.g. paytype
                // "googleplay" needs an SDK registered in PaySDKs under exactly that string.
                SDKPay sdk = PaySDKs.get().getSDK(payType.paytype);
                if (sdk == null) {
                    cb.callback(-1, ErrorCodeHandler.errorJson(-1, "no pay sdk for " + payType.paytype));
                    return;
                }
                // From here cb belongs to the pay SDK, and this class sends it nothing more.
                sdk.pay(payData, cb);
            }

            @Override
            void onFail(int code, String msg) {
                cb.callback(code, msg);
            }
        });
    }

    // ------------------------------------------------------------ others

    /**
     * Every registered extend SDK gets the command; each answers the actions it knows through cb.
     */
    public void thirdExtend(String json, SDKCallBack.Extend cb) {
        // getAll returns null rather than an empty list when nothing is registered, hence the null
        // check.
        List<SDKExtend> sdks = ExtendSDKs.get().getAll();
        if (sdks == null) {
            cb.callback(-1, ErrorCodeHandler.errorJson(-1, "no extend sdk"));
            return;
        }
        for (SDKExtend sdk : sdks) {
            // Each SDK gets its own Login carrying the same json and cb, so cb may be called once
            // for every SDK that answers.
            LoginEventData.Login login = new LoginEventData.Login();
            login.thirdExtendInfo = json;
            login.extend = cb;
            sdk.command(login);
        }
    }

    /**
     * cb gets 0 when the game may close.
     */
    public void exit(final SDKCallBack.Exit cb) {
        // A fresh ExitParam is used, and the code from GameCenterExitGameManager reaches cb
        // unchanged.
        GameCenterExitGameManager.getInstance().exitGame(new ExitParam(), new ExitCallback() {
            @Override
            public void onExit(int code) {
                cb.callback(code);
            }
        });
    }

    /**
     * One random id per installation, kept in preferences and used as the original device id.
     */
    public void getDeviceId(SDKCallBack.SimpleDeviceInfoCallback cb) {
        SharedPreferences prefs = SDKWrapper.getInstance().getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String deviceId = prefs.getString(KEY_DEVICE_ID, null);
        // A missing or empty stored id gets replaced by a new one; apply writes in the background,
        // and the id returned now is the one kept.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
        }
        // IDMappingManager gets the id on every call, not only when the id is first made.
        IDMappingManager.instance().setOriginalDeviceId(deviceId);
        cb.onOriginalDeviceID(deviceId);
    }

    public void appsFlyerEventReport(String eventName, Map<String, Object> values) {
        // The event name and values go to AppsFlyer unchanged, with the context stored in
        // SDKWrapper.
        AppsFlyerLib.getInstance().logEvent(SDKWrapper.getInstance().getContext(), eventName, values);
    }

    /**
     * Asks the server to send a code to the phone: cb gets (0, the result object, info) or
     * (code, null, JSON object text).
     */
    public void requestSmsVerifyCode(String phone, String type, SDKCallBack<JSONObject> cb) {
        Bundle params = new Bundle();
        params.putString("phone", phone);
        params.putString("type", type);
        sendCode(SEND_SMS_CODE_PATH, params, cb);
    }

    public void requestEmailVerifyCode(String email, int type, SDKCallBack<JSONObject> cb) {
        Bundle params = new Bundle();
        params.putString("email", email);
        // The int type is sent as text, e.g. 2 becomes "2"; the SMS variant already takes it as a
        // string.
        params.putString("type", String.valueOf(type));
        sendCode(SEND_EMAIL_CODE_PATH, params, cb);
    }

    private void sendCode(String path, Bundle params, final SDKCallBack<JSONObject> cb) {
        SDKWrapper wrapper = SDKWrapper.getInstance();
        // Both code requests add the session's userId and token, so after logout they carry the
        // cleared empty values.
        params.putString("userId", wrapper.getUid());
        params.putString("token", wrapper.getToken());
        request(ApiHelper.getInstance().post(wrapper.getServer() + path, params, true, 0), new ServerCallback() {
            @Override
            void onResult(JSONObject json, JSONObject result) {
                // Unlike the other requests, cb gets the result object itself, with its info text
                // as the message.
                cb.call(0, result, result.optString("info"));
            }

            @Override
            void onFail(int code, String msg) {
                cb.call(code, null, msg);
            }
        });
    }

    // ------------------------------------------------------------ helpers

    private LoginEventData.Login newLogin(String sdkName) {
        // extras is a new map each time, so no two logins share a track id entry.
        LoginEventData.Login login = new LoginEventData.Login();
        login.sdkName = sdkName;
        login.extras = new HashMap<>();
        login.extras.put(KEY_LOGIN_TRACK_ID, UUID.randomUUID().toString());
        return login;
    }

    /**
     * Server answer of one request: onResult for result code 0; a refusal (non-zero code) goes to
     * onRefused, which by default hands onFail a JSON object text, like a failed request.
     */
    private abstract static class ServerCallback {
        /**
         * Called on the main thread with the full response and its result object, and only when
         * the result code is 0.
         */
        abstract void onResult(JSONObject json, JSONObject result);

        /**
         * Gets a code and a JSON object text; it is called for network, parse and refusal failures
         * alike.
         */
        abstract void onFail(int code, String msg);

        void onRefused(int code, String info, JSONObject json) {
            // Callers that need the server's full response on a refusal override this, as
            // checkSnsInfo does.
            onFail(code, ErrorCodeHandler.errorJson(code, info));
        }
    }

    private void request(Observable<JSONObject> observable, final ServerCallback cb) {
        // subscribeOn moves the post to an io thread, and observeOn makes every callback below run
        // on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.e("request failed", e);
                        // Code 6 when SDKWrapper judges the error a network error, 2 for anything
                        // else, e.g. an error that isNetWorkError accepts gives onFail(6,
                        // errorJson(6, its message)).
                        int code = SDKWrapper.getInstance().isNetWorkError(e) ? 6 : 2;
                        cb.onFail(code, ErrorCodeHandler.errorJson(code, e.getMessage()));
                    }

                    @Override
                    public void onNext(JSONObject json) {
                        // A response without a result object counts as a server error with code 2,
                        // e.g. {"data":{}} fails.
                        JSONObject result = json.optJSONObject("result");
                        if (result == null) {
                            cb.onFail(2, ErrorCodeHandler.errorJson(2, "server error, result is null"));
                            return;
                        }
                        // A result without a code reads as -1 and is refused, e.g.
                        // {"result":{"info":"x"}} goes to onRefused(-1, "x", json).
                        int code = result.optInt("code", -1);
                        if (code == 0) {
                            cb.onResult(json, result);
                        } else {
                            cb.onRefused(code, result.optString("info"), json);
                        }
                    }
                });
    }
}
