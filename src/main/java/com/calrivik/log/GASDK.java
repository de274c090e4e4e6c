/*
 * Sends tracking events for the IGASDK interface. track builds the event JSON on the caller's
 * thread from the configuration ids, the current user id, the name, type, parameters and time,
 * then queues an HTTP post on one static thread shared by all instances. setUserId changes the id
 * stamped on later events. An empty base address makes track drop the event before any work is
 * queued.
 */
package com.calrivik.log;

import android.text.TextUtils;
import android.util.Log;

import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.builder.ParamsBuilder;
import com.calrivik.log.ebarton.EventType;
import com.calrivik.log.logapi.IGASDK;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Posts each event as one JSON object to <base>ga/track on a single background thread. Failures are logged only.
 */
class GASDK implements IGASDK {

    private static final String TAG = "GASDK";
    /**
     * Static, so every GASDK instance shares one thread, and posts go out in the order track
     * queued them.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private final GAConfiguration configuration;
    /**
     * Volatile because it is written and read from callers' threads; it starts empty, so events
     * sent before setUserId carry "".
     */
    private volatile String userId = "";

    GASDK(GAConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void track(EventType type, String eventName, ParamsBuilder params) {
        final String base = configuration.getBaseUrl().getUrl();
        if (TextUtils.isEmpty(base)) {
            Log.d(TAG, "no GA address, dropped " + eventName);
            return;
        }
        // The body is built before queuing, so userId and time are taken at the call, not when the
        // post runs.
        final String body;
        try {
            JSONObject event = new JSONObject();
            event.put("projectId", configuration.getProjectId());
            event.put("clientId", configuration.getClientId());
            event.put("gameId", configuration.getGameId());
            event.put("userId", userId);
            event.put("name", eventName);
            event.put("type", type.name());
            JSONObject paramsJson = new JSONObject();
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                paramsJson.put(entry.getKey(), entry.getValue());
            }
            event.put("params", paramsJson);
            // The device clock in milliseconds at the track call.
            event.put("time", System.currentTimeMillis());
            body = event.toString();
        } catch (Exception e) {
            Log.e(TAG, "track " + eventName, e);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Plain concatenation, so the base is expected to end with "/"; for example, a
                // base ending in "/api/" gives ".../api/ga/track".
                post(base + "ga/track", body);
            }
        });
    }

    @Override
    public void track(String eventName, ParamsBuilder params) {
        // Shortcut that sends the event with type TRACK.
        track(EventType.TRACK, eventName, params);
    }

    @Override
    public void setUserId(String userId) {
        // null is stored as empty, so the userId in the JSON is never null.
        this.userId = userId == null ? "" : userId;
    }

    private static void post(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read limits keep one stalled post from holding up the single
            // thread, and every later event, indefinitely.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            // The body is written and closed before getResponseCode, which sends the request and
            // waits for the answer.
            out.close();
            int code = connection.getResponseCode();
            // Any status other than 200, even another 2xx, is logged as an error; nothing is
            // retried.
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "ga/track answered " + code);
            }
        } catch (Exception e) {
            Log.e(TAG, "ga/track failed: " + e);
        } finally {
            if (connection != null) {
                // disconnect in finally releases the connection on success and failure alike.
                connection.disconnect();
            }
        }
    }
}
