/*
 * Logs under one fixed tag for the push code.
 */
package com.alritra.pushbase.util;

import android.util.Log;

/**
 * Errors are always logged; info lines only when the push params enable logging.
 */
public class LogUtils {

    private static final String TAG = "PushSDK";
    /**
     * Starts false, so info lines are dropped until PushSDKManager.applicationCreate sets the
     * flag.
     */
    private static boolean logEnable = false;

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (logEnable) {
            Log.i(TAG, msg);
        }
    }
}
