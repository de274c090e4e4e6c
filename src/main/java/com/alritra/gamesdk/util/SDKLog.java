/*
 * Thin wrappers over android.util.Log for the debug, info and error levels. Each level has a
 * default-tag form, an explicit-tag form and a form with a Throwable.
 */
package com.alritra.gamesdk.util;

import android.util.Log;

/**
 * android.util.Log under one fixed tag, or the given one.
 */
public class SDKLog {

    private static final String TAG = "AlriTraSDK";

    public static void d(String msg) {
        // String.valueOf makes a null message log as the text "null" instead of passing null on.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The Throwable forms always use the fixed tag; no overload takes both a tag and a Throwable.
     */
    public static void d(String msg, Throwable tr) {
        Log.d(TAG, String.valueOf(msg), tr);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg, Throwable tr) {
        Log.i(TAG, String.valueOf(msg), tr);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }
}
