package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.util.SDKLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Vietnam identity authentication, registered in ExtendSDKs as "hwVnAuth". Each action goes to its
 * server path with the logged-in user and the action JSON's other keys as parameters.
 */
public class HwVnAuthSDK implements SDK, SDKExtend {

    public static final String ACTION_GET_VN_AUTH = "action_get_vn_auth";
    public static final String ACTION_VN_VERIFY_CODE = "action_vn_verify_code";
    public static final String ACTION_SET_VN_AUTH = "action_set_vn_auth";

    private static final String GET_AUTH_PATH = "open/v4/tools/vn/get_auth";
    private static final String VERIFY_CODE_PATH = "open/v4/tools/vn/verify_code";
    private static final String SET_AUTH_PATH = "open/v4/tools/vn/set_auth";

    @Override
    public void onApplicationCreate(Application application) {
        ExtendSDKs.get().regist("hwVnAuth", this);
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
     * Other actions, and a thirdExtendInfo that is not JSON, are ignored without a callback.
     */
    @Override
    public void command(LoginEventData.Login data) {
        if (data == null || data.thirdExtendInfo == null) return;
        try {
            JSONObject extra = new JSONObject(data.thirdExtendInfo);
            String action = extra.optString("action");
            if (ACTION_GET_VN_AUTH.equals(action)) {
                request(GET_AUTH_PATH, extra, data.extend);
            } else if (ACTION_VN_VERIFY_CODE.equals(action)) {
                request(VERIFY_CODE_PATH, extra, data.extend);
            } else if (ACTION_SET_VN_AUTH.equals(action)) {
                request(SET_AUTH_PATH, extra, data.extend);
            }
        } catch (JSONException e) {
            SDKLog.e("HwVnAuthSDK, command, error:" + e.getMessage());
        }
    }

    /**
     * Answers 0 with the whole server response JSON, the server's code and info when it refuses,
     * 900101 when no user is logged in, 1004 on a network error and 1 on any other failure.
     */
    private void request(final String path, JSONObject extra, final SDKCallBack.Extend callback) {
        String uid = SDKWrapper.getInstance().getUid();
        if (TextUtils.isEmpty(uid) || "0".equals(uid)) {
            callback.callback(900101, "uid is null");
            return;
        }
        Bundle bundle = new Bundle();
        Iterator<String> keys = extra.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!"action".equals(key)) {
                bundle.putString(key, extra.optString(key));
            }
        }
        bundle.putString("userId", uid);
        bundle.putString("token", SDKWrapper.getInstance().getToken());
        bundle.putString("appId", SDKWrapper.getInstance().getAppId());
        bundle.putString("clientId", SDKWrapper.getInstance().getClientId());
        bundle.putString("phoneType", SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        bundle.putString("deviceName", SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        bundle.putString("packageName", SDKWrapper.getInstance().getPackageName());
        ApiHelper.getInstance()
                .post(SDKWrapper.getInstance().getServer() + path, bundle, true, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.d("HwVnAuthSDK, " + path + ", onError, e:" + e.getMessage());
                        callback.callback(SDKWrapper.getInstance().isNetWorkError(e) ? 1004 : 1, e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("HwVnAuthSDK, " + path + ", onNext, jsonObject:" + jsonObject);
                        JSONObject res = jsonObject.optJSONObject("result");
                        if (res == null) {
                            callback.callback(1, "server error,result is null");
                        } else if (res.optInt("code", -1) == 0) {
                            callback.callback(0, jsonObject.toString());
                        } else {
                            callback.callback(res.optInt("code", -1), res.optString("info"));
                        }
                    }
                });
    }
}
