/*
 * Keeps one process-wide Context for the logging code. onApplicationCreate stores the Application;
 * otherwise createGASDK falls back to the configuration's application context. BaseUrl.getUrl
 * later reads that context through getContext.
 */
package com.calrivik.log;

import android.app.Application;
import android.content.Context;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.logapi.IGASDK;

public class GASDKFactory {

    private static Context context;

    public static void onApplicationCreate(Application application) {
        context = application;
    }

    /**
     * Each call makes a new instance; all instances send on one background thread.
     */
    public static IGASDK createGASDK(GAConfiguration configuration) {
        // Only fills an unset context, so an Application stored by onApplicationCreate always
        // wins. A configuration without a context leaves it null.
        if (context == null && configuration.getContext() != null) {
            context = configuration.getContext().getApplicationContext();
        }
        return new GASDK(configuration);
    }

    /**
     * The application context the base address resource is read from, null before any set-up.
     */
    public static Context getContext() {
        return context;
    }
}
