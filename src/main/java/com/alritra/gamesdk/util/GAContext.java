/*
 * Mutable collection of context values attached to analytics events: event tips, source channel
 * type, channel update time and version, a login track id, and free-form extra key/value pairs.
 * Every setter returns this so calls can be chained. The two ByLogin methods derive values from a
 * login event and fall back when it lacks them. copyOf gives an independent context whose extras
 * can change without touching the source.
 */
package com.alritra.gamesdk.util;

import android.text.TextUtils;

import com.alritra.gamesdk.event.data.LoginEventData;

import java.util.HashMap;
import java.util.Map;

/**
 * Context of GA Events
 */
public class GAContext {
    //事件提示
    private String eventTips;
    //sdkName，来源SDK
    private String channelType;
    //渠道更新时间
    private String channelUpdateTime;
    //渠道版本
    private String channelVersion;
    //当前登录事件对应的登录id
    private String loginTrackId;

    /**
     * Final and created in the constructor, so it is never null. getExtra returns this live map,
     * and changes made through it alter this context.
     */
    private final Map<String, String> extra;

    public GAContext() {
        this.extra = new HashMap<>();
    }

    //根据登录信息设置来源sdk渠道，没有时使用默认值
    public GAContext setChannelTypeByLogin(LoginEventData.Login loginEvent, String defaultSdkName) {
        // A null event or an empty sdkName falls back to the default: a login with sdkName "" and
        // defaultSdkName "x" sets channelType to "x".
        String sdkName = loginEvent != null && !TextUtils.isEmpty(loginEvent.sdkName) ? loginEvent.sdkName : defaultSdkName;
        setChannelType(sdkName);
        return this;
    }

    public GAContext setLoginTrackIdByLogin(LoginEventData.Login loginEvent) {
        boolean hasExtra = loginEvent != null && loginEvent.extras != null;
        // Falls back to "" rather than null when the event, its extras or the sdk_login_track_id
        // entry is missing or empty, so after this call getLoginTrackId does not return null.
        setLoginTrackId(hasExtra && !TextUtils.isEmpty(loginEvent.extras.get("sdk_login_track_id")) ? loginEvent.extras.get("sdk_login_track_id") : "");
        return this;
    }

    //放置额外的参数。会替换之前key值相同的内容
    public GAContext putExtra(String key, String value) {
        // HashMap accepts null keys and values, so neither is rejected here.
        extra.put(key, value);
        return this;
    }

    /**
     * source must not be null. Extra entries go into a new map, so putExtra on the copy leaves
     * source unchanged.
     */
    public static GAContext copyOf(GAContext source) {
        GAContext copy = new GAContext();
        copy.setEventTips(source.eventTips);
        copy.setChannelType(source.channelType);
        copy.setChannelUpdateTime(source.channelUpdateTime);
        copy.setChannelVersion(source.channelVersion);
        copy.setLoginTrackId(source.loginTrackId);
        for (Map.Entry<String, String> entry : source.extra.entrySet()) {
            copy.putExtra(entry.getKey(), entry.getValue());
        }
        return copy;
    }


    public String getChannelType() {
        return channelType;
    }

    public String getChannelUpdateTime() {
        return channelUpdateTime;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getEventTips() {
        return eventTips;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getLoginTrackId() {
        return loginTrackId;
    }

    public GAContext setChannelType(String channelType) {
        this.channelType = channelType;
        return this;
    }

    public GAContext setChannelUpdateTime(String channelUpdateTime) {
        this.channelUpdateTime = channelUpdateTime;
        return this;
    }

    public GAContext setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
        return this;
    }

    public GAContext setEventTips(String eventTips) {
        this.eventTips = eventTips;
        return this;
    }

    public GAContext setLoginTrackId(String loginTrackId) {
        this.loginTrackId = loginTrackId;
        return this;
    }

}
