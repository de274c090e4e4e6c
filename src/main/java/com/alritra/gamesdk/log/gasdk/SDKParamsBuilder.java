/*
 * Builds log parameter sets that carry process-wide tracking values. Static state holds a session
 * id fixed when the class loads, the latest login and order track ids, and a map of extra common
 * parameters. The setters and addGACommonParams update that state, and each newInstance call
 * copies its current contents into a fresh ParamsBuilder.
 */
package com.alritra.gamesdk.log.gasdk;

import android.text.TextUtils;

import com.calrivik.log.builder.ParamsBuilder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SDKParamsBuilder {


    //当前登录的TrackId
    private static String current_login_trackId;
    //当前订单的TrackId
    private static String current_order_trackId;

    //sdk会话的id
    private static final String current_sessionId = UUID.randomUUID().toString();

    //sdk框架
    private static final String sdk_c_framework = "hall37";

    //sdk版本
    private static final String sdk_c_version = "v2.0.392.20250722_release";


    private static final Map<String, String> gaCommonParams = new HashMap<String, String>();

    private SDKParamsBuilder() {
    }

    /**
     * Null track ids are sent as empty strings, so the three tracking keys are always appended.
     * Common parameters follow in HashMap iteration order, which is not fixed.
     */
    public static ParamsBuilder newInstance() {
        ParamsBuilder paramsOpt = ParamsBuilder.newInstance();
        paramsOpt.append("sdk_session_id", current_sessionId)
                .append("sdk_order_track_id", current_order_trackId == null ? "" : current_order_trackId)
                .append("sdk_login_track_id", current_login_trackId == null ? "" : current_login_trackId);
        if (!gaCommonParams.isEmpty()) {
            for (Map.Entry<String, String> paramsEntry : gaCommonParams.entrySet()) {
                paramsOpt.append(paramsEntry.getKey(), paramsEntry.getValue());
            }
        }
        return paramsOpt;
    }

    /**
     * 添加上报GA的公共自定义参数
     */
    public static void addGACommonParams(final String param, final String value) {
        // A pair with an empty or null name or value is dropped, and a repeated name replaces the
        // earlier value.
        if (!TextUtils.isEmpty(param) && !TextUtils.isEmpty(value)) {
            gaCommonParams.put(param, value);
        }
    }

    /**
     * 添加上报GA的公共自定义参数
     */
    public static void addGACommonParams(final HashMap<String, String> params) {
        // Unlike the single-pair form, entries here are not filtered, so empty names and values
        // are kept.
        gaCommonParams.putAll(params);
    }


    //设置登录api的track_id
    public static void setLoginTrackId(String trackId) {
        // Empty ids are ignored, so the previous login id stays in place; once an id is set, it
        // can't be cleared back to null.
        if (!TextUtils.isEmpty(trackId)) {
            current_login_trackId = trackId;
        }
    }

    //设置下单操作的track_id
    public static void setOrderTrackId(String trackId) {
        // Follows the same rule as setLoginTrackId: an empty id keeps the previous order id.
        if (!TextUtils.isEmpty(trackId)) {
            current_order_trackId = trackId;
        }
    }

    //获取登录api的track_id
    public static String getLoginTrackId() {
        return current_login_trackId;
    }

    //获取下单api的track_id
    public static String getOrderTrackId() {
        return current_order_trackId;
    }

    public static String getSdkClientVersion() {
        return sdk_c_version;
    }

    public static String getSdkFramework() {
        return sdk_c_framework;
    }

    /**
     * Returns the session id, not the login or order track id.
     */
    public static String getTrackId() {
        return current_sessionId;
    }


}
