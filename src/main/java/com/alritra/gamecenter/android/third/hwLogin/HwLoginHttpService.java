/*
 * Sends a third-party account id and token to the SDK server's processSnsId endpoint and turns the
 * reply into a login success or failure. processSnsId builds the request parameters, records a
 * start analytics event, then runs the request asynchronously and handles the outcome on the main
 * thread. Each outcome records a matching success or failure event with the same channel type,
 * method name and trace id, so one login attempt can be followed across events. A result goes
 * first to the optional Sns listener, which decides whether it continues through
 * onConcreteLoginResult to the LoginResultCallback.
 */
package com.alritra.gamecenter.android.third.hwLogin;

import android.os.Bundle;
import android.text.TextUtils;

import com.calrivik.log.ebarton.EventType;
import com.alritra.gamesdk.android.SDKSnsLogin;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.model.LoginResult;
import com.alritra.gamesdk.util.GAUtil;
import com.alritra.gamesdk.util.SDKLog;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HwLoginHttpService {

    public void processSnsId(final Bundle paramsBundle, String snsId, String snsToken, final String snsType, final SDKCallBack.Sns listener, final LoginEventData.Login originalLogin, final LoginResultCallback resultCallback) {
        // The trace id comes from the original login's extras only when the login, its extras and
        // a non-empty track id are all present; otherwise an empty string is sent and tracked, so
        // a missing track id never throws here.
        String traceId = (null != originalLogin && null != originalLogin.extras && originalLogin.extras.containsKey("sdk_login_track_id") && !TextUtils.isEmpty(originalLogin.extras.get("sdk_login_track_id"))) ? originalLogin.extras.get("sdk_login_track_id") : "";
        // The name of a frame from the current call stack, used only as the sdk_interface_type tag
        // on every analytics event of this request.
        String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
        String api = SDKWrapper.getInstance().getServer() + "open/v3/user/processSnsId";
        Bundle params = new Bundle();
        // Fills the fresh params Bundle from the caller's paramsBundle plus the id, token, trace
        // id and channel type; the request sends params, not paramsBundle.
        SDKSnsLogin.generateProcessSnsParameter(params, paramsBundle, snsId, snsToken, traceId, snsType);
        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_start", GAUtil.appendInternalChannelName("hwLogin", SDKParamsBuilder.newInstance())
                .append("sdk_login_channel_type", snsType)
                .append("sdk_interface_type", methodName)
                .append("sdk_login_track_id", traceId)
                .append("sdk_event_type", "normal")
        );
        // The reply is observed on the main thread, so every subscriber callback, and therefore
        // every LoginResultCallback call, runs there.
        ApiHelper.getInstance().get(api, params, true, null)
                .subscribeOn(Schedulers.io())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", GAUtil.appendInternalChannelName("hwLogin", SDKParamsBuilder.newInstance())
                                .append("sdk_login_channel_type", snsType)
                                .append("sdk_error_msg", e.getMessage())
                                .append("sdk_interface_type", methodName)
                                .append("sdk_login_track_id", traceId)
                                .append("sdk_event_type", "abnormal")
                        );
                        // Network failures map to code 6 and every other request error to code 2,
                        // so the caller can tell a connection problem from any other failure.
                        boolean isNetError = SDKWrapper.getInstance().isNetWorkError(e);
                        onLoginFail(isNetError ? 6 : 2, e.getMessage(), originalLogin, resultCallback);
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("json:" + jsonObject);
                        // A null reply counts as failure code 2 with a fixed message; returning
                        // here keeps parse from running on null.
                        if (null == jsonObject) {
                            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", GAUtil.appendInternalChannelName("hwLogin", SDKParamsBuilder.newInstance())
                                    .append("sdk_login_channel_type", snsType)
                                    .append("sdk_error_msg", "result is null")
                                    .append("sdk_error_code", "defualt_params")
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", traceId)
                                    .append("sdk_event_type", "abnormal")
                            );
                            onLoginFail(2, "result is null", originalLogin, resultCallback);
                            return;
                        }
                        // A parsed code of 0 means success; any other code is tracked together
                        // with the server's code and info text.
                        LoginResult result = new LoginResult().parse(jsonObject);
                        String callbackInfo = result.getJson();
                        if (0 == result.getCode()) {
                            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_succ", GAUtil.appendInternalChannelName("hwLogin", SDKParamsBuilder.newInstance())
                                    .append("sdk_login_channel_type", snsType)
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", traceId)
                                    .append("sdk_event_type", "normal")
                            );
                        } else {
                            GASDKMnanger.getGASDK().track(EventType.LOGIN, "sdk_c_login_by_sdkserver_fail", GAUtil.appendInternalChannelName("hwLogin", SDKParamsBuilder.newInstance())
                                    .append("sdk_login_channel_type", snsType)
                                    .append("sdk_error_code", String.valueOf(result.getCode()))
                                    .append("sdk_error_msg", result.getInfo())
                                    .append("sdk_interface_type", methodName)
                                    .append("sdk_login_track_id", traceId)
                                    .append("sdk_event_type", "abnormal")
                            );
                        }
                        // With a listener, its return value decides the next step: only 18 lets
                        // the result reach resultCallback, and any other value ends the flow here.
                        // Without a listener the result always goes on. Example: server code 0 and
                        // the listener returns 18, so onSuc runs; if it returns 0 instead,
                        // resultCallback hears nothing.
                        if (null != listener) {
                            int ret = listener.callback(result.getCode(), callbackInfo);
                            if (18 == ret) {
                                onConcreteLoginResult(result, originalLogin, resultCallback);
                            }
                        } else {
                            onConcreteLoginResult(result, originalLogin, resultCallback);
                        }
                    }
                });
    }

    /**
     * Success is judged again by code 0; any non-zero server code is reported as failure code 2
     * with the server's info text.
     */
    private void onConcreteLoginResult(LoginResult result, LoginEventData.Login originalLogin, LoginResultCallback resultCallback) {
        if (0 == result.getCode()) {
            onLoginSuc(result, resultCallback);
        } else {
            onLoginFail(2, result.getInfo(), originalLogin, resultCallback);
        }
    }

    private void onLoginSuc(LoginResult result, LoginResultCallback resultCallback) {
        if (null != resultCallback) {
            resultCallback.onSuc(result);
        }
    }

    /**
     * Hands the original login back so the caller can act on the attempt that failed; with a null
     * callback the failure is dropped.
     */
    private void onLoginFail(int code, String msg, LoginEventData.Login originalLogin, LoginResultCallback resultCallback) {
        if (null != resultCallback) {
            resultCallback.onFail(code, msg, originalLogin);
        }
    }

    /**
     * Receives the final outcome of processSnsId on the main thread; onFail codes from this class
     * are 6 for network errors and 2 for all other failures.
     */
    public interface LoginResultCallback {

        void onSuc(LoginResult result);

        void onFail(int code, String msg, LoginEventData.Login originalLogin);
    }
}
