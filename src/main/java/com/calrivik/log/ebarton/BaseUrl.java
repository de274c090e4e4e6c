/*
 * Resolves the logging base address. A JVM system property overrides a string resource that is
 * looked up by name in the application context held by GASDKFactory.
 */
package com.calrivik.log.ebarton;

import android.content.Context;
import android.text.TextUtils;

import com.calrivik.log.GASDKFactory;

public enum BaseUrl {
    INTERNATIONAL("calrivik.ga.url", "calrivik_ga_url");

    private final String propertyName;
    private final String resourceName;

    BaseUrl(String propertyName, String resourceName) {
        this.propertyName = propertyName;
        this.resourceName = resourceName;
    }

    /**
     * The base address (ends with "/"): the system property first, then the string resource, else "" (nothing
     * is sent).
     */
    public String getUrl() {
        String url = System.getProperty(propertyName);
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        Context context = GASDKFactory.getContext();
        if (context == null) {
            return "";
        }
        // The resource is looked up by name at run time in the context's own package, so a missing
        // resource gives id 0 rather than an exception.
        int id = context.getResources().getIdentifier(resourceName, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
