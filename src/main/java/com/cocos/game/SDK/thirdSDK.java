/*
 * Static entry points the script calls. Each hands one request to a single service: AdImpl,
 * FirebaseAnalyticsImpl, AppsFlyer's customer id, the Facebook event logger or ShareImpl. None of
 * them returns a result.
 */
package com.cocos.game.SDK;

import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.cocos.game.GameApplication;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;

/**
 * The game's third party services (ads, analytics, sharing) behind the script bridge.
 */
public class thirdSDK {

    public static void initSDK() {
        AdImpl.init();
        FirebaseAnalyticsImpl.initFireBase();
    }

    public static void showRewardAD() {
        AdImpl.showRewardAD();
    }

    public static void nativeLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void setUID(String userId) {
        // Only AppsFlyer receives this id; Firebase gets its id through
        // FirebaseAnalyticsImpl.setFirebaseUserId.
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    /**
     * Initialises the Facebook SDK on first use (app id and client token from the manifest); when that fails the
     * event is dropped with a log line.
     */
    public static void facebookLogEvent(String eventName, Bundle params) {
        try {
            if (!FacebookSdk.isInitialized()) {
                FacebookSdk.sdkInitialize(GameApplication.Instance);
            }
            // A new logger is made for each event, bound to the application rather than the
            // activity.
            AppEventsLogger.newLogger(GameApplication.Instance).logEvent(eventName, params);
        } catch (Exception e) {
            Log.e("facebookLogEvent", eventName + ": " + e.getMessage());
        }
    }

    /**
     * json: {"text": content to share, "platform": chooser title}.
     */
    public static void shareNative(JSONObject json) {
        // A missing key gives an empty string. ShareImpl's boolean result is dropped, so the
        // script never learns whether the share started.
        ShareImpl.shareTextContent(json.optString("text"), json.optString("platform"));
    }
}
