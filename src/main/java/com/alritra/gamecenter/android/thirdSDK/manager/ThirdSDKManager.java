/*
 * Builds the SDK list once per process and forwards each Android lifecycle call to every SDK in
 * the order of the configured keys. The list comes from onAttachBaseContext, or from
 * onApplicationCreate when the first was skipped; activity creation and configuration changes
 * return quietly while the list is still null. Activity results go only to the SDKs in
 * LifeExMoreSDKs. validateLoginType holds only after onApplicationCreate has let the SDKs
 * register.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.alritra.gamecenter.android.thirdSDK.SDK;
import com.alritra.gamecenter.android.thirdSDK.SDKExLifeMore;
import com.alritra.gamesdk.api.AlriTraClientID;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.ResourceUtil;
import com.alritra.gamesdk.util.SDKLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the third SDKs this app configures (string resource "alritra_sdk_keys", a comma list of
 * AlriTraClientID keys) and forwards the lifecycle to them. The SDKs register their roles in the
 * registries of this package from onApplicationCreate.
 */
public class ThirdSDKManager {

    /**
     * Class names from AlriTraClientID's map resolve only in this package, e.g. a name X becomes
     * com.alritra.gamecenter.android.thirdSDK.X.
     */
    private static final String SDK_PACKAGE = "com.alritra.gamecenter.android.thirdSDK.";

    private static ThirdSDKManager instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static ThirdSDKManager getIns() {
        if (instance == null) {
            instance = new ThirdSDKManager();
        }
        return instance;
    }

    /**
     * Null until the SDKs are built; after that it is never null, though it is empty when no key
     * resolves.
     */
    private List<SDK> sdks = null;

    private ThirdSDKManager() {
    }

    /**
     * Comes first in an app's life, so the SDKs are built here from the base context.
     */
    public void onAttachBaseContext(Context baseContext, Application application) {
        // Calling this twice builds a second set of SDK objects and replaces the first list.
        sdks = loadSDKs(baseContext);
        for (SDK sdk : sdks) {
            sdk.onAttachBaseContext(baseContext, application);
        }
    }

    /**
     * Builds the SDKs only when onAttachBaseContext has not done it.
     */
    public void onApplicationCreate(Application application) {
        if (sdks == null) {
            sdks = loadSDKs(application);
        }
        for (SDK sdk : sdks) {
            sdk.onApplicationCreate(application);
        }
    }

    public void onActivityCreate(Activity activity) {
        if (sdks == null) return;
        for (SDK sdk : sdks) {
            sdk.onActivityCreate(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (sdks == null) return;
        for (SDK sdk : sdks) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only SDKs registered in LifeExMoreSDKs see activity results; SDKs that appear only in
        // sdks do not.
        List<SDKExLifeMore> lifeSDKs = LifeExMoreSDKs.get().getAll();
        if (lifeSDKs == null) return;
        for (SDKExLifeMore sdk : lifeSDKs) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True when a login SDK of that name is registered.
     */
    public boolean validateLoginType(String name) {
        return LoginSDKs.get().getSDK(name) != null;
    }

    /**
     * A string resource by name, "" when absent.
     */
    public static String getString(String name) {
        return SDKWrapper.getInstance().getStringData(name);
    }

    /**
     * Keys without a class name in AlriTraClientID's map, and classes this package does not hold,
     * are skipped with a log line. A key listed twice gives one SDK.
     */
    private List<SDK> loadSDKs(Context context) {
        // AlriTraClientID fills this map from each key to the simple class name that is loaded
        // below.
        HashMap<String, String> sdkMap = new HashMap<>();
        AlriTraClientID.initSDKMap(sdkMap);
        List<String> names = new ArrayList<>();
        // Keys are trimmed, so "a, b" and "a,b" give the same SDKs.
        for (String key : ResourceUtil.getString(context, "alritra_sdk_keys").split(",")) {
            String name = sdkMap.get(key.trim());
            if (TextUtils.isEmpty(name)) {
                SDKLog.e("ThirdSDKManager", "unknown sdk key:" + key);
            } else if (!names.contains(name)) {
                names.add(name);
            }
        }
        List<SDK> list = new ArrayList<>();
        for (String name : names) {
            try {
                // The class needs an accessible no-argument constructor and must implement SDK; a
                // failing cast or reflective call lands in the generic catch, so one bad SDK does
                // not stop the rest.
                list.add((SDK) Class.forName(SDK_PACKAGE + name).getDeclaredConstructor().newInstance());
                SDKLog.d("ThirdSDKManager", "loaded sdk:" + name);
            } catch (ClassNotFoundException e) {
                SDKLog.e("ThirdSDKManager", "sdk not in this package:" + name);
            } catch (Exception e) {
                SDKLog.e("ThirdSDKManager, cannot create " + name, e);
            }
        }
        return list;
    }
}
