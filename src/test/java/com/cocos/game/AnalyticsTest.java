/*
 * Drives BridgeJS entry points through GameHarness and checks where analytics end up. Native GA
 * events and SDK tracking reach the GameServer, while reportData reaches Firebase, AppsFlyer and
 * Facebook logging. The purchase event reaches a mocked AppsFlyer, and GameApplication's start-up
 * routines count game opens and clear remote assets when the version changes. waitFor settles the
 * game repeatedly and gathers the server's requests into seen, because an event can take several
 * settles to arrive. find then looks one up by path or GA event name.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.alritra.gamesdk.data.ServerFallbackManager;
import com.alritra.stub.server.GameServer;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final GameHarness game = new GameHarness();
    /**
     * Everything waitFor has taken from the server in this test, in arrival order, so later
     * lookups still see earlier requests.
     */
    private final List<GameServer.Request> seen = new ArrayList<>();

    @Test
    public void nativeGaSendsTextValuesAfterInit() throws Exception {
        game.start();
        // Sent before initNativeGA, so it never reaches the server. The final count of 2 holds
        // only the start event and c_lobby.
        BridgeJS.nativeGA("too_early", "{}");
        // initNativeGA itself sends c_native_start with stage "start", which becomes seen's first
        // entry.
        BridgeJS.initNativeGA("p1", "c1", "g1");
        // Params that are not JSON: no request is sent.
        BridgeJS.nativeGA("bad", "{not json");
        BridgeJS.nativeGA("c_lobby", "{\"level\":3,\"vip\":true,\"name\":\"hero one\"}");
        // Numbers and booleans go out as strings, with keys in input order.
        assertEquals("{\"level\":\"3\",\"vip\":\"true\",\"name\":\"hero one\"}", waitFor("c_lobby").params.get("params"));
        Map<String, String> start = seen.get(0).params;
        assertEquals("p1 c1 g1 c_native_start {\"stage\":\"start\"}", start.get("projectId") + " " + start.get("clientId")
                + " " + start.get("gameId") + " " + start.get("name") + " " + start.get("params"));
        assertEquals(2, seen.size());
    }

    @Test
    public void sdkTrackingReachesGaWithItsCommonKeys() throws Exception {
        game.start();
        game.initSdk();
        BridgeJS.loginHwGoogle();
        JSONObject succ = new JSONObject(waitFor("sdk_c_login_by_sdkserver_succ").params.get("params"));
        // The login track id in the success event is the traceId carried by the login request to
        // processSnsId.
        assertEquals(find("open/v3/user/processSnsId").params.get("traceId"), succ.get("sdk_login_track_id"));
        // The order track id is empty outside a purchase, so the pair reads " hwLogin".
        assertEquals(" hwLogin", succ.get("sdk_order_track_id") + " " + succ.get("sdk_internal_channel_name"));
        assertNotNull(find("sdk_c_login_by_sdkserver_start"));
        // Keeps the digits after "userId":" in the scripts the game received. Without a match the
        // whole text comes back and the later comparison fails.
        String userId = GameHarness.scripts().replaceAll("(?s).*\"userId\":\"(\\d+)\".*", "$1");

        // One host is the game server and the other a loopback port; only the success event is
        // waited for.
        ServerFallbackManager.getInstance().preDnsHostNames(Arrays.asList(GameHarness.server().baseUrl(), "http://127.0.0.2:1/"));
        GameServer.Request dns = waitFor("sdk_c_req_dns_resolve_succ");
        assertEquals("sdk 20601 " + userId, dns.params.get("projectId") + " " + dns.params.get("gameId") + " " + dns.params.get("userId"));
        // The DNS event carries the same session id as the login events.
        assertEquals(succ.get("sdk_session_id"), new JSONObject(dns.params.get("params")).get("sdk_session_id"));
    }

    @Test
    public void reportDataReachesAppsFlyerFirebaseAndFacebook() {
        game.start();
        // Debug logging makes AppsFlyer and Facebook activity show up in ShadowLog. Clearing it
        // first leaves only this event's logs.
        AppsFlyerLib.getInstance().setDebugLog(true);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        ShadowLog.clear();
        BridgeJS.reportData("lvl_up", "{\"level\":5,\"hero\":{\"id\":1}}");
        game.settle();
        FirebaseAnalytics.Event event = lastFirebaseEvent();
        // A nested object reaches Firebase as its JSON text, and a number as a string.
        assertEquals("lvl_up 5 {\"id\":1}", event.name + " " + event.params.getString("level") + " " + event.params.getString("hero"));
        String logs = ShadowLog.getLogs().toString();
        // AppsFlyer gets the event but holds it back: the app gives it no dev key
        assertTrue(logs, logs.contains("tag='AppsFlyer_"));
        // Facebook's created app event holds the level as the string "5".
        assertTrue(logs, logs.contains("Created app event '{\"_eventName\":\"lvl_up\"") && logs.contains("\"level\":\"5\""));

        BridgeJS.firebaseAnalytics("no_params", "{oops");
        // Params that are not JSON still log the event, with no params.
        assertEquals("no_params 0", lastFirebaseEvent().name + " " + lastFirebaseEvent().params.size());
        BridgeJS.initFireBase();
        BridgeJS.setFireBaseUserId("u42");
        assertEquals("u42", FirebaseAnalytics.getInstance(GameApplication.Instance).getUserId());
    }

    @Test
    public void postPurchaseEventReachesAppsFlyerAsAPurchase() {
        game.start();
        AppsFlyerLib appsFlyer = mock(AppsFlyerLib.class);
        // The static mock lasts only inside the try, so getInstance returns the mock just while
        // postPurchaseEvent runs. verify then checks the call recorded on that instance.
        try (MockedStatic<AppsFlyerLib> lib = mockStatic(AppsFlyerLib.class)) {
            lib.when(AppsFlyerLib::getInstance).thenReturn(appsFlyer);
            BridgeJS.postPurchaseEvent("4.99", "order-1", "USD");
        }
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("af_revenue", "4.99");
        purchase.put("af_currency", "USD");
        purchase.put("af_content_id", "order-1");
        // Price and currency are passed through as strings, and the order id becomes
        // af_content_id.
        verify(appsFlyer).logEvent(any(Context.class), eq("af_purchase"), eq(purchase));
    }

    @Test
    public void appStartReportsOpenGameForACountOtherThanOne() {
        game.start();
        GameApplication app = GameApplication.Instance;
        SharedPreferences prefs = app.getSharedPreferences("af_event", Context.MODE_PRIVATE);
        int before = FirebaseAnalytics.getInstance(app).getEvents().size();
        app.reportOpenGameEvent();
        // This first call adds no Firebase event.
        assertEquals(before, FirebaseAnalytics.getInstance(app).getEvents().size());
        // commit rather than apply, so the count is stored before reportOpenGameEvent reads it.
        prefs.edit().putInt("open_game", 5).commit();
        app.reportOpenGameEvent();
        FirebaseAnalytics.Event event = lastFirebaseEvent();
        // The stored 5 is reported as times, with value "0", and 2 is left in the store
        // afterwards.
        assertEquals("open_game 5 0", event.name + " " + event.params.getString("times") + " " + event.params.getString("value"));
        assertEquals(2, prefs.getInt("open_game", 0));
    }

    @Test
    public void remoteAssetsAreClearedOnlyWhenTheVersionCodeGoesUp() throws Exception {
        game.start();
        GameApplication app = GameApplication.Instance;
        SharedPreferences prefs = app.getSharedPreferences("appVersionInfo", Context.MODE_PRIVATE);
        File assets = new File(app.getWritablePath(), "sg-remote-asset");
        File file = new File(assets, "sub/a.js");
        // Both calls must succeed so the file really exists before the first clear.
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        // The stored version has not changed, so the assets stay.
        app.clearLocalRemoteAsset();
        assertTrue(file.exists());
        prefs.edit().putLong("appVersion", 0).commit();
        app.clearLocalRemoteAsset();
        assertFalse(assets.exists());
        assertEquals(1, prefs.getLong("appVersion", -1));
    }

    /**
     * Throws if Firebase has logged no event yet.
     */
    private static FirebaseAnalytics.Event lastFirebaseEvent() {
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(GameApplication.Instance).getEvents();
        return events.get(events.size() - 1);
    }

    /** Collects what the server got until a GA event of that name has come. */
    private GameServer.Request waitFor(String name) {
        // At most 40 settles. Each round moves the server's new requests into seen, and the
        // assertion message then lists everything seen.
        for (int i = 0; i < 40 && find(name) == null; i++) {
            game.settle();
            seen.addAll(GameHarness.server().takeRequests());
        }
        assertTrue(name + " not in " + seen, find(name) != null);
        return find(name);
    }

    /** The request to that path, or the GA event of that name. */
    private GameServer.Request find(String name) {
        for (GameServer.Request r : seen) {
            // A name matches a request's path or its GA event name, so one helper finds both
            // processSnsId and events; the first match is returned.
            if (r.path.equals(name) || name.equals(r.params.get("name"))) {
                return r;
            }
        }
        return null;
    }
}
