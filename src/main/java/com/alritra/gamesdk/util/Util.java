/*
 * Shared Gson parsing, plus a cleaner that turns a string map into one that Retrofit's @QueryMap
 * accepts.
 */
package com.alritra.gamesdk.util;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * One Gson instance serves every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Retrofit's @QueryMap refuses null maps, keys and values: a null map gives an empty one and
     * entries with a null key or value are left out.
     */
    public static HashMap<String, String> getRetrofitAcceptableMap(Map<String, String> map) {
        // The result is always a new map and the argument is never changed; for example, {a=1,
        // b=null} gives {a=1}.
        HashMap<String, String> result = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    result.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return result;
    }
}
