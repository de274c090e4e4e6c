/*
 * Checks ServerFallbackManager. preDnsHostNames resolves the listed hosts and reports the outcome
 * as events to the stub game server. Its interceptor retries a failed request on other listed
 * hosts, starting with the first one that resolved. resolve() waits for the events, and tried()
 * records every host an OkHttp call reaches.
 */
package com.alritra.gamesdk.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alritra.stub.server.GameServer;
import com.cocos.game.GameHarness;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ".invalid" hosts never resolve; localhost does. */
@RunWith(RobolectricTestRunner.class)
public class ServerFallbackManagerTest {
    private final ServerFallbackManager manager = ServerFallbackManager.getInstance();
    private final List<String> events = new ArrayList<>(); // GA events: name + params

    private void resolve(String until, String... hosts) throws Exception {
        List<String> urls = new ArrayList<>();
        for (String h : hosts) urls.add("http://" + h + "/api");
        events.clear();
        // Drains older requests so that events hold only this resolution's reports.
        GameHarness.server().takeRequests();
        manager.preDnsHostNames(urls);
        // Polls up to 2000 times, 5 ms apart, until an event name contains until.
        for (int i = 0; i < 2000 && !events.toString().contains(until); i++, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            for (GameServer.Request r : GameHarness.server().takeRequests()) events.add(r.params.get("name") + r.params.get("params"));
        }
        assertTrue(events.toString(), events.get(0).startsWith("sdk_c_req_dns_resolve_start"));
    }

    /** The hosts a request to host tries when every host fails; the first failure is rethrown. */
    private String tried(String host) {
        List<String> tried = new ArrayList<>();
        // The inner interceptor logs each host and throws, so every fallback host gets tried.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(manager.getFallbackInterceptor()).addInterceptor(chain -> {
            tried.add(chain.request().url().host());
            throw new IOException("down " + chain.request().url().host());
        }).build();
        try {
            client.newCall(new Request.Builder().url("http://" + host + "/api").build()).execute();
            fail();
        } catch (IOException e) {
            assertEquals("down " + host, e.getMessage());
        }
        return tried.toString();
    }

    @Test
    public void hostsFallBackInListOrderJumpingFirstToTheFirstResolvedOne() throws Exception {
        resolve("sdk_c_req_dns_resolve_succ", "a.invalid", "b.invalid", "localhost", "d.invalid");
        assertTrue(events.get(1), events.get(1).contains("\"sdk_url\":\"localhost\""));
        // a.invalid fails, then localhost, the first resolved host, comes next, then d.invalid
        // after it; b.invalid, which comes before localhost, is skipped.
        assertEquals("[a.invalid, localhost, d.invalid]", tried("a.invalid"));
        // A host outside the list gets no retries.
        assertEquals("[x.invalid]", tried("x.invalid")); // not listed

        resolve("sdk_c_req_dns_resolve_succ", "localhost", "a.invalid", "b.invalid"); // the first is never jumped to
        // With the resolved host first, the fallback simply follows a.invalid in list order.
        assertEquals("[a.invalid, b.invalid]", tried("a.invalid"));
    }

    @Test
    public void dnsFailureIsReportedOnceWhenEveryLookupFailed() throws Exception {
        resolve("sdk_c_req_dns_resolve_fail", "a.invalid", "b.invalid", "c.invalid");
        // Waits and idles again so that a second failure report would have time to arrive before
        // counting.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        for (GameServer.Request r : GameHarness.server().takeRequests()) events.add(r.params.get("name"));
        // Exactly two events: the resolve start and one failure.
        assertEquals(events.toString(), 2, events.size());
        // The failure report names UnknownHostException.
        assertTrue(events.get(1), events.get(1).contains("UnknownHostException"));
    }
}
