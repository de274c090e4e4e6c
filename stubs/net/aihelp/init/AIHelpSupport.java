// Stand-in for AIHelp's net.aihelp.init.AIHelpSupport (the AIHelp SDK cannot be had here): it remembers the init
// arguments, the shown entrance and the user, and answers the initialized callback once both init and the callback
// are there (success when app key, domain and app id are given).
package net.aihelp.init;

import android.content.Context;
import android.text.TextUtils;

import net.aihelp.config.UserConfig;
import net.aihelp.ui.listener.OnAIHelpInitializedCallback;

public class AIHelpSupport {
    private static boolean initialized;
    private static String appKey;
    private static String domain;
    private static String appId;
    private static OnAIHelpInitializedCallback initializedCallback;
    private static String lastEntranceId;
    private static UserConfig userConfig;

    public static void init(Context context, String key, String dom, String id, String lang) {
        appKey = key;
        domain = dom;
        appId = id;
        initialized = true;
        answerInitialized();
    }

    public static void setOnAIHelpInitializedCallback(OnAIHelpInitializedCallback callback) {
        initializedCallback = callback;
        answerInitialized();
    }

    private static void answerInitialized() {
        if (!initialized || initializedCallback == null) {
            return;
        }
        boolean ok = !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(domain) && !TextUtils.isEmpty(appId);
        initializedCallback.onAIHelpInitialized(ok, ok ? "" : "appKey, domain and appId are required");
    }

    public static void show(String entranceId) {
        // Only records the id; AIHelp's show opens the support screen.
        lastEntranceId = entranceId;
    }

    public static void updateUserInfo(UserConfig config) {
        userConfig = config;
    }

    public static void resetUserInfo() {
        userConfig = null;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getLastEntranceId() {
        return lastEntranceId;
    }

    public static UserConfig getUserConfig() {
        return userConfig;
    }
}
