/*
 * Adds the internal channel name under sdk_internal_channel_name and returns the same builder, so
 * the call can sit inside a chain of appends.
 */
package com.alritra.gamesdk.util;

import com.calrivik.log.builder.ParamsBuilder;

public class GAUtil {

    public static ParamsBuilder appendInternalChannelName(String internalChannelName, ParamsBuilder builder) {
        builder.append("sdk_internal_channel_name", internalChannelName);
        return builder;
    }
}
