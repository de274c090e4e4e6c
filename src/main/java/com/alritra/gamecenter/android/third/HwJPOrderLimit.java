/*
 * Runs two server operations, a query and an update of a per-user order-limit state, chosen by the
 * "action" field of the JSON in a login's thirdExtendInfo. command parses that JSON and dispatches
 * to getJPLimit or setJPLimit. Each of those checks the current uid, builds a Bundle of session
 * and device fields from SDKWrapper and posts it through ApiHelper. The outcome of each call goes
 * back through login.extend.callback. Start, success and failure events are tracked through
 * GASDKMnanger, all tagged with one random id per call so they can be matched.
 */
package com.alritra.gamecenter.android.third;

import android.os.Bundle;
import android.text.TextUtils;

import com.calrivik.log.ebarton.EventType;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.data.ApiHelper;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;
import com.alritra.gamesdk.log.gasdk.SDKParamsBuilder;
import com.alritra.gamesdk.login.ErrorCodeHandler;
import com.alritra.gamesdk.util.SDKLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HwJPOrderLimit {
    /**
     * These action strings are compared against the "action" value in the thirdExtendInfo JSON;
     * any other value is ignored.
     */
    public static final String ACTION_SET_JP_ORDER_LIMIT = "action_set_jp_order_limit";
    public static final String ACTION_GET_JP_ORDER_LIMIT = "action_get_jp_order_limit";

    /**
     * The path is appended directly to SDKWrapper.getServer() with no separator inserted, so the
     * server base must already end the way the path expects.
     */
    private static final String GET_JP_ORDER_LIMIT_PATH = "open/v4/tools/game/get_jp_user_order_limit";
    private static final String SET_JP_ORDER_LIMIT_PATH = "open/v4/tools/game/set_jp_user_order_limit";

    /**
     * In three cases command returns without ever calling login.extend.callback: login is null,
     * thirdExtendInfo is null, or the JSON fails to parse (that one is only logged). An
     * unrecognised action also gets no callback.
     */
    public void command(final LoginEventData.Login login){

        if (login != null && login.thirdExtendInfo != null){
            SDKLog.d("command, thirdExtendInfo:"+login.thirdExtendInfo);
            try {
                JSONObject extra = new JSONObject(login.thirdExtendInfo);
                // optString returns an empty string when "action" is absent, so neither branch
                // matches and nothing is sent.
                String action = extra.optString("action");
                if (ACTION_GET_JP_ORDER_LIMIT.equals(action)){
                    getJPLimit(login, extra);
                }else if (ACTION_SET_JP_ORDER_LIMIT.equals(action)){
                    setJPLimit(login, extra);
                }

            }catch (JSONException e){
                SDKLog.e("command, error:"+e.getMessage());
            }
        }
    }

    private void getJPLimit(final LoginEventData.Login login, JSONObject extra) {
        // A fresh UUID per call goes into every tracked event of this request, linking its start
        // event to its own success or failure event.
        final String eventTips = UUID.randomUUID().toString();
        GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_start", SDKParamsBuilder.newInstance()
                .append("sdk_interface_type", "getJPLimit")
                .append("sdk_event_tips", eventTips)
                .append("sdk_event_type","normal"));
        Bundle bundle = new Bundle();
        String uid = SDKWrapper.getInstance().getUid();
        // An empty uid or the literal "0" counts as having no user. The request is never sent, and
        // 900101 is reported straight to the caller.
        if (TextUtils.isEmpty(uid) || "0".equals(uid)){
            GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_fail", SDKParamsBuilder.newInstance()
                    .append("sdk_interface_type", "getJPLimit")
                    .append("sdk_event_tips", eventTips)
                    .append("sdk_error_code",String.valueOf(900101))
                    .append("sdk_error_msg","uid is null")
                    .append("sdk_event_type","abnormal"));
            login.extend.callback(900101,"uid is null");
            return;
        }
        bundle.putString("userId", uid);
        bundle.putString("token", SDKWrapper.getInstance().getToken());
        bundle.putString("appId",SDKWrapper.getInstance().getAppId());
        bundle.putString("clientId",SDKWrapper.getInstance().getClientId());
        bundle.putString("phoneType",SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        bundle.putString("deviceName",SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        bundle.putString("packageName",SDKWrapper.getInstance().getPackageName());
        // The post is subscribed on the io scheduler and observed on the Android main thread. All
        // three Subscriber callbacks, and so login.extend.callback, run on the main thread.
        ApiHelper.getInstance()
                .post(SDKWrapper.getInstance().getServer() + GET_JP_ORDER_LIMIT_PATH, bundle, true, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        SDKLog.d("getJPLimit, onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.d("getJPLimit, onError, e:"+e.getMessage());
                        // Failures default to code 1. The code becomes 1004 only when SDKWrapper
                        // classifies the throwable as a network error.
                        int code = 1;
                        if (SDKWrapper.getInstance().isNetWorkError(e)) {
                            code = 1004;
                        }
                        GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_fail", SDKParamsBuilder.newInstance()
                                .append("sdk_interface_type", "getJPLimit")
                                .append("sdk_event_tips", eventTips)
                                .append("sdk_error_code",String.valueOf(code))
                                .append("sdk_error_msg",e.getMessage())
                                .append("sdk_event_type","abnormal"));
                        login.extend.callback(code, e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("getJPLimit, onNext, jsonObject:"+jsonObject);
                        // optJSONObject returns null when "result" is missing or is not an object,
                        // and that case is reported as failure code 1.
                        JSONObject res = jsonObject.optJSONObject("result");
                        int code = 1;
                        String msg ;
                        if (res == null) {
                            msg = "server error,result is null";
                            GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_fail", SDKParamsBuilder.newInstance()
                                    .append("sdk_interface_type", "getJPLimit")
                                    .append("sdk_event_tips", eventTips)
                                    .append("sdk_error_code",String.valueOf(code))
                                    .append("sdk_error_msg",msg)
                                    .append("sdk_event_type","abnormal"));
                            login.extend.callback(code, msg);
                        } else {
                            // A missing "code" defaults to -1 rather than 0, so a result without a
                            // code takes the failure branch.
                            int serverCode = res.optInt("code",-1);
                            String orderLimitState = res.optString("orderLimitState");
                            String serverInfo = res.optString("info");
                            if (serverCode == 0){
                                GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_succ", SDKParamsBuilder.newInstance()
                                        .append("sdk_interface_type", "getJPLimit")
                                        .append("sdk_user_age", orderLimitState)
                                        .append("sdk_event_tips", eventTips)
                                        .append("sdk_event_type","normal"));
                                // On success the caller gets the entire response JSON as a string,
                                // not just the "result" object, so the caller must read
                                // orderLimitState from inside "result" itself.
                                login.extend.callback(0, jsonObject.toString());
                            }else {

                                // The converter maps the server code to an SDK code, and -1 means
                                // it has no mapping. For example, if serverCode 5 is unmapped with
                                // info "x", the callback gets code 1 and message
                                // "serverCode:5,serverInfo:x". Mapped codes keep the server's info
                                // text as the message.
                                int errorCode = ErrorCodeHandler.convertJPGetInfo(serverCode);
                                String errorMsg = serverInfo;
                                if (errorCode == -1){
                                    errorCode = code;
                                    errorMsg = "serverCode:"+serverCode+",serverInfo:"+serverInfo;
                                }
                                 GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_query_user_info_fail", SDKParamsBuilder.newInstance()
                                        .append("sdk_interface_type", "getJPLimit")
                                        .append("sdk_event_tips", eventTips)
                                        .append("sdk_error_code",String.valueOf(errorCode))
                                        .append("sdk_error_msg",errorMsg)
                                        .append("sdk_channel_error_code",String.valueOf(serverCode))
                                        .append("sdk_event_type","abnormal"));
                                login.extend.callback(errorCode,errorMsg);
                            }
                        }
                    }
                });
    }

    private void setJPLimit(final LoginEventData.Login login, JSONObject extra) {
        final String eventTips = UUID.randomUUID().toString();
        // The state is read before the uid check so the start event and every failure event carry
        // it. It may be an empty string when the key is absent.
        String orderLimitState = extra.optString("orderLimitState");
        GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_start", SDKParamsBuilder.newInstance()
                .append("sdk_interface_type", "setJPLimit")
                .append("sdk_user_age",orderLimitState)
                .append("sdk_event_tips", eventTips)
                .append("sdk_event_type","normal"));
        Bundle bundle = new Bundle();
        String uid = SDKWrapper.getInstance().getUid();
        // The uid check comes before the state check. A missing uid therefore reports 900101 even
        // when orderLimitState is also empty.
        if (TextUtils.isEmpty(uid) || "0".equals(uid)){
            GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_fail", SDKParamsBuilder.newInstance()
                    .append("sdk_interface_type", "setJPLimit")
                    .append("sdk_event_tips", eventTips)
                    .append("sdk_user_age",orderLimitState)
                    .append("sdk_error_code",String.valueOf(900101))
                    .append("sdk_error_msg","uid is null")
                    .append("sdk_event_type","abnormal"));
            login.extend.callback(900101,"uid is null");
            return;
        }

        // An empty or absent orderLimitState is rejected locally with 1001, so the server never
        // receives a blank state.
        if (TextUtils.isEmpty(orderLimitState)){
            GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_fail", SDKParamsBuilder.newInstance()
                    .append("sdk_interface_type", "setJPLimit")
                    .append("sdk_event_tips", eventTips)
                    .append("sdk_user_age",orderLimitState)
                    .append("sdk_error_code",String.valueOf(1001))
                    .append("sdk_error_msg","ILLEGAL_PARAM")
                    .append("sdk_event_type","abnormal"));
            login.extend.callback(1001,"ILLEGAL_PARAM");
            return;
        }
        bundle.putString("userId", uid);
        bundle.putString("token", SDKWrapper.getInstance().getToken());
        // This bundle matches the query bundle except for this extra orderLimitState field.
        bundle.putString("orderLimitState",orderLimitState);
        bundle.putString("appId",SDKWrapper.getInstance().getAppId());
        bundle.putString("clientId",SDKWrapper.getInstance().getClientId());
        bundle.putString("phoneType",SDKWrapper.getInstance().getPhoneInfo().getPhoneType());
        bundle.putString("deviceName",SDKWrapper.getInstance().getPhoneInfo().getDeviceName());
        bundle.putString("packageName",SDKWrapper.getInstance().getPackageName());
        ApiHelper.getInstance()
                .post(SDKWrapper.getInstance().getServer() + SET_JP_ORDER_LIMIT_PATH, bundle, true, 3)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<JSONObject>() {
                    @Override
                    public void onCompleted() {
                        SDKLog.d("setJPLimit, onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDKLog.d("setJPLimit, onError, e:"+e.getMessage());
                        // Failures use the same code rule as the query: 1 by default, and 1004
                        // when isNetWorkError accepts the throwable.
                        int code = 1;
                        if (SDKWrapper.getInstance().isNetWorkError(e)) {
                            code = 1004;
                        }
                        GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_fail", SDKParamsBuilder.newInstance()
                                .append("sdk_interface_type", "setJPLimit")
                                .append("sdk_event_tips", eventTips)
                                .append("sdk_user_age",orderLimitState)
                                .append("sdk_error_code",String.valueOf(code))
                                .append("sdk_error_msg",e.getMessage())
                                .append("sdk_event_type","abnormal"));
                        login.extend.callback(code, e.getMessage());
                    }

                    @Override
                    public void onNext(JSONObject jsonObject) {
                        SDKLog.d("setJPLimit, onNext, jsonObject:"+jsonObject);
                        // As in the query, a missing or non-object "result" is reported as code 1
                        // with a fixed message.
                        JSONObject res = jsonObject.optJSONObject("result");
                        int code = 1;
                        String msg ;
                        if (res == null) {
                            msg = "server error,result is null";
                            GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_fail", SDKParamsBuilder.newInstance()
                                    .append("sdk_interface_type", "setJPLimit")
                                    .append("sdk_event_tips", eventTips)
                                    .append("sdk_user_age",orderLimitState)
                                    .append("sdk_error_code",String.valueOf(code))
                                    .append("sdk_error_msg",msg)
                                    .append("sdk_event_type","abnormal"));
                            login.extend.callback(code, msg);
                        } else {
                            // A missing "code" defaults to -1 and is treated as a failure.
                            int serverCode = res.optInt("code",-1);
                            String serverInfo = res.optString("info");
                            if (serverCode == 0){
                                // Unlike the query, a successful update passes back only the
                                // server's "info" text, not the full response.
                                msg = serverInfo;
                                GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_succ", SDKParamsBuilder.newInstance()
                                        .append("sdk_interface_type", "setJPLimit")
                                        .append("sdk_event_tips", eventTips)
                                        .append("sdk_user_age",orderLimitState)
                                        .append("sdk_event_type","normal"));
                                login.extend.callback(0, msg);
                            }else {
                                // Mapping works as in the query but uses convertJPSetInfo. For an
                                // unmapped serverCode 5 with info "x", the message is
                                // "serverCode:5,x", without the "serverInfo:" label the query
                                // uses.
                                int errorCode = ErrorCodeHandler.convertJPSetInfo(serverCode);
                                String errorMsg = serverInfo;
                                if (errorCode == -1){
                                    errorCode = code;
                                    errorMsg = "serverCode:"+serverCode+","+serverInfo;
                                }
                                GASDKMnanger.getGASDK().track(EventType.SDK, "sdk_c_set_user_info_fail", SDKParamsBuilder.newInstance()
                                        .append("sdk_interface_type", "setJPLimit")
                                        .append("sdk_event_tips", eventTips)
                                        .append("sdk_error_code",String.valueOf(errorCode))
                                        .append("sdk_error_msg",errorMsg)
                                        .append("sdk_user_age",orderLimitState)
                                        .append("sdk_channel_error_code",String.valueOf(serverCode))
                                        .append("sdk_event_type","abnormal"));

                                login.extend.callback(errorCode,errorMsg);
                            }
                        }
                    }
                });
    }
}
