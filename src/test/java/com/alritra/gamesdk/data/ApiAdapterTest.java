/*
 * Runs ApiHelper requests against an in-process HTTP server to check retry order, captcha handling
 * and empty-body handling, and how bundle values and BIParams reach the server. url() starts the
 * server lazily and clears its log. run() subscribes and idles the main looper until the
 * Observable completes or fails.
 */
package com.alritra.gamesdk.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.exception.YiDunCaptchaError;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;
import rx.observers.TestSubscriber;

/** ApiHelper/ApiAdapter and IDMappingManager; the server answers /ok, /captcha, /none (204), else 500. */
@RunWith(RobolectricTestRunner.class)
public class ApiAdapterTest {
    /**
     * Started on first use and kept for the whole class; port 0 lets the system choose a free
     * port.
     */
    private static HttpServer server;
    /** "METHOD path query body", decoded */
    private static final List<String> seen = new CopyOnWriteArrayList<>();
    private final ApiHelper api = ApiHelper.getInstance();

    private static String url(String path) throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                String p = ex.getRequestURI().getPath();
                seen.add(ex.getRequestMethod() + " " + p + " " + URLDecoder.decode(ex.getRequestURI().getRawQuery() + " "
                        + new String(ex.getRequestBody().readAllBytes()), "UTF-8"));
                // Every body is the same result object; only /captcha carries code 100301, and all
                // other paths carry 0.
                byte[] b = ("{\"result\":{\"code\":" + (p.equals("/captcha") ? 100301 : 0) + "}}").getBytes();
                int status = p.equals("/none") ? 204 : p.equals("/ok") || p.equals("/captcha") ? 200 : 500;
                // A length of -1 sends the 204 with no body, which is why nothing is written for
                // it.
                ex.sendResponseHeaders(status, status == 204 ? -1 : b.length);
                if (status != 204) ex.getResponseBody().write(b);
                ex.close();
            });
            server.start();
        }
        // Every url() call clears the log, and url() arguments are evaluated before the request
        // runs, so seen holds only that step's requests.
        seen.clear();
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static TestSubscriber<JSONObject> run(Observable<JSONObject> o) throws InterruptedException {
        TestSubscriber<JSONObject> s = new TestSubscriber<>();
        o.subscribe(s);
        // Polls up to 2000 times, 5 ms apart, idling the main looper so that work posted to it
        // runs.
        for (int i = 0; i < 2000 && s.getCompletions() + s.getOnErrorEvents().size() == 0; i++, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return s;
    }

    private static String calls() {
        // Removes the BIParams pair that every request carries, leaving only method and path.
        return seen.toString().replaceAll(" BIParams=[^ ]* ", "");
    }

    @Test
    public void retriesTakeBackupsFromTheEndThenTheBudgetButNotOnCaptchaOrEmptyBody() throws Exception {
        ArrayList<String> backup = new ArrayList<>(Arrays.asList(url("/b1"), url("/b2")));
        assertEquals(1, run(api.get(url("/main"), null, true, backup)).getOnErrorEvents().size());
        // Trace: backups are taken from the end (/b2, then /b1), and after that /b1 is retried
        // three more times, giving six requests in all.
        assertEquals("[GET /main, GET /b2, GET /b1, GET /b1, GET /b1, GET /b1]", calls());

        assertEquals(1, run(api.post(url("/p"), null, false, 1)).getOnErrorEvents().size());
        // An int budget of 1 with no backups gives the first request plus one retry.
        assertEquals("[POST /p, POST /p]", calls());
        backup = new ArrayList<>(Arrays.asList(url("/b1")));
        assertEquals(1, run(api.post(url("/p"), null, false, backup)).getOnErrorEvents().size());
        // With one backup, it is used once and then retried three more times, as in the two-backup
        // case.
        assertEquals("[POST /p, POST /b1, POST /b1, POST /b1, POST /b1]", calls());

        backup = new ArrayList<>(Arrays.asList(url("/ok")));
        TestSubscriber<JSONObject> s = run(api.get(url("/captcha"), null, true, backup));
        assertTrue(s.getOnErrorEvents().get(0) instanceof YiDunCaptchaError);
        // A captcha code fails at once: one request, no retry, and the backup list keeps its
        // entry.
        assertEquals(1, seen.size());
        assertEquals(1, backup.size());

        s = run(api.get(url("/none"), null, true, 3));
        // A 204 completes without an item and without retrying, despite a budget of 3.
        assertEquals(1, s.getCompletions());
        assertTrue(s.getOnNextEvents().isEmpty());
        assertEquals(1, seen.size());
    }

    @Test
    public void bundleValuesAndBIParamsReachTheServer() throws Exception {
        SDKWrapper.getInstance().setAppId("7");
        IDMappingManager.instance().setOriginalDeviceId("d");
        String bi = "BIParams={\"original_deviceid\":\"d\",\"oaid\":\"default_oaid\",\"google_id\":\"default_gaid\"}";
        Bundle b = new Bundle();
        b.putString("BIParams", "old");
        b.putInt("n", 5); // not a string: sent as ""

        run(api.get(url("/ok?BIParams=old"), b));
        String get = seen.get(0);
        // GET turns bundle values and appId into query pairs. Both the URL's BIParams and the
        // bundle's give way to the generated one, which comes last.
        assertTrue(get, get.startsWith("GET /ok ") && get.contains("n=&") && get.contains("appId=7&") && get.endsWith("&" + bi + " ") && !get.contains("old"));
        run(api.post(url("/ok?BIParams=old"), null, false));
        // POST without params: the generated BIParams replaces the URL's one in the query, and the
        // body stays empty.
        assertEquals("POST /ok " + bi + " ", seen.get(0));
        run(api.plainPost(url("/ok"), b));
        // plainPost sends no query and puts the bundle's BIParams followed by the generated one in
        // the body; the int n is not sent.
        assertEquals("POST /ok null BIParams=old&" + bi, seen.get(0));
    }
}
