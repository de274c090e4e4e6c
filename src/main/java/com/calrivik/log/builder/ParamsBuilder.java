/*
 * Collects event parameters as string pairs for IGASDK.track. append chains, and getParams hands
 * out a copy, so a caller changing the returned map leaves the builder untouched.
 */
package com.calrivik.log.builder;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Event parameters in the order they were appended; a repeated key keeps its first place and takes the new value.
 */
public class ParamsBuilder {

    private final Map<String, String> params = new LinkedHashMap<>();

    protected ParamsBuilder() {
    }

    public static ParamsBuilder newInstance() {
        return new ParamsBuilder();
    }

    public ParamsBuilder append(String key, String value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }
}
