/*
 * Sends user ids and events to Firebase Analytics through one shared instance built from
 * GameApplication.Instance. Every use goes through analytics(), which creates the instance lazily,
 * so calling initFireBase first is optional.
 */
package com.cocos.game.SDK;

import android.os.Bundle;
import android.util.Log;

import com.cocos.game.GameApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseAnalyticsImpl {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void initFireBase() {
        // Needs GameApplication.Instance to be set, since the instance is built from it.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(GameApplication.Instance);
    }

    public static void setFirebaseUserId(String userId) {
        analytics().setUserId(userId);
    }

    public static void firebaseAnalytics(String eventName, Bundle params) {
        Log.d("FirebaseAnalytics", eventName + " " + params);
        analytics().logEvent(eventName, params);
    }

    // Events may come before initSDK (e.g. open_game at application start).
    private static FirebaseAnalytics analytics() {
        if (mFirebaseAnalytics == null) {
            initFireBase();
        }
        return mFirebaseAnalytics;
    }
}
