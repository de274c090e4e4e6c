/*
 * Logging client created by GASDKFactory. Each event carries a type, a name and parameters, and a
 * user id can be set separately.
 */
package com.calrivik.log.logapi;

import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;

public interface IGASDK {

    void track(EventType type, String eventName, ParamsBuilder params);

    /**
     * Same as track(EventType.TRACK, eventName, params).
     */
    void track(String eventName, ParamsBuilder params);

    void setUserId(String userId);
}
