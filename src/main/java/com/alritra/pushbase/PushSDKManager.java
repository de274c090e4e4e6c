/*
 * Sets up push from app resources and reports the device's push identity together with a user id.
 * applicationCreate must run first: it reads each setting, picks the PushEnum whose type matches
 * push_type, builds PushParams and switches LogUtils on or off. setUserId then copies those ids
 * and the user id into a form and posts it on one background thread; called before set-up, it only
 * logs an error. The two methods share pushParams, which applicationCreate replaces each time it
 * runs.
 */
package com.alritra.pushbase;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alritra.pushbase.network.GWHttp;
import com.alritra.pushbase.params.PushEnum;
import com.alritra.pushbase.params.PushParams;
import com.alritra.pushbase.util.LogUtils;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Push set-up from string resources (push_project_id, push_client_id, push_game_id, push_app_id, push_cloud_id,
 * push_type = a PushEnum type, push_log_enable = "true"); an absent one keeps the PushParams default.
 */
public class PushSDKManager {

    private static final PushSDKManager instance = new PushSDKManager();

    /**
     * A single worker thread, so posts from repeated setUserId calls go out one at a time, in call
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private PushParams pushParams;

    private PushSDKManager() {
    }

    public static PushSDKManager getInstance() {
        return instance;
    }

    public void applicationCreate(Application application) {
        PushParams.builder builder = new PushParams.builder();
        String value = getString(application, "push_project_id");
        // TextUtils.isEmpty also treats a resource defined as an empty string as absent.
        if (!TextUtils.isEmpty(value)) {
            builder.withProject(value);
        }
        value = getString(application, "push_client_id");
        if (!TextUtils.isEmpty(value)) {
            builder.withClientId(value);
        }
        value = getString(application, "push_game_id");
        if (!TextUtils.isEmpty(value)) {
            builder.withGameId(value);
        }
        value = getString(application, "push_app_id");
        if (!TextUtils.isEmpty(value)) {
            builder.withAppId(value);
        }
        value = getString(application, "push_cloud_id");
        if (!TextUtils.isEmpty(value)) {
            builder.withCloudId(value);
        }
        String type = getString(application, "push_type");
        // Every constant is compared: if two shared a type, the last one would win, and no match
        // leaves the builder's push choice untouched.
        for (PushEnum push : PushEnum.values()) {
            if (push.getType().equals(type)) {
                builder.withPush(push);
            }
        }
        // Only the exact text "true" enables logging; "TRUE" or a missing resource gives false.
        builder.withLogEnable("true".equals(getString(application, "push_log_enable")));
        pushParams = builder.build();
        // LogUtils is switched before the info line below, so that line appears only when logging
        // is enabled.
        LogUtils.setLogEnable(pushParams.isLogEnable());
        LogUtils.i("applicationCreate " + pushParams);
    }

    /**
     * Sends the push ids, the push type and the user to the token address on a background thread: the system
     * property pushbase.token.url when set, else the push vendor's.
     */
    public void setUserId(final String userId) {
        // Read once into a local, so the background task uses the params current at this call even
        // if applicationCreate runs again in the meantime.
        final PushParams params = pushParams;
        if (params == null) {
            LogUtils.e("setUserId before applicationCreate");
            return;
        }
        // LinkedHashMap keeps insertion order, so iteration follows the order of the puts below.
        final LinkedHashMap<String, String> data = new LinkedHashMap<>();
        data.put("projectId", params.getProjectId());
        data.put("clientId", params.getClientId());
        data.put("gameId", params.getGameId());
        data.put("appId", params.getAppId());
        data.put("cloudId", params.getCloudId());
        data.put("pushType", params.getPush().getType());
        data.put("userId", userId);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The system property is read when the task runs, not when setUserId is
                    // called.
                    GWHttp.connect(System.getProperty("pushbase.token.url", params.getPush().getTokenUrl()))
                            .setMethod("POST")
                            .setData(data)
                            .execute()
                            .getBody();
                } catch (Exception e) {
                    // Failures are only logged: nothing retries, and the caller is not told.
                    LogUtils.e("send push token failed: " + e);
                }
            }
        });
    }

    /**
     * Same lookup as ResourceUtil.getString: id 0 means the resource is absent, and "" is
     * returned.
     */
    private static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
