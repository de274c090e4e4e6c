/*
 * Exercises BridgeJS's JP order-limit and VN auth actions against GameHarness.server() after a
 * guest login, checking the answers in the JavaScript lines from GameHarness.scripts(). JP answers
 * arrive as and.SDK.onSetUserOrderLimitForJP(json) or and.SDK.onGetUserOrderLimitForJP(json). VN
 * answers arrive as callBackCallSuccess with a callback id and a quoted JSON string. jp and vn
 * wait for one such line and parse its argument. scripts settles the game repeatedly because a
 * server's answer can take more than one settle.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.stub.server.GameServer;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExtendTest {
    private final GameHarness game = new GameHarness();

    @Test
    public void setOrderLimitThenGetReturnsItWithPairedGaEvents() throws Exception {
        login();
        BridgeJS.setUserOrderLimitForJP("1");
        assertEquals("0", jp("Set").getString("code"));
        BridgeJS.getUserOrderLimitForJP();
        JSONObject got = jp("Get");
        assertEquals("0", got.getString("code"));
        assertEquals("1", new JSONObject(got.getString("data")).getJSONObject("result").getString("orderLimitState"));
        // GA event name to its sdk_event_tips, for the start and succ events of the set and query
        // actions.
        Map<String, String> tips = new HashMap<>();
        // The loop's update settles after each round, so the first round reads requests already
        // sent; it stops at four events or 50 rounds.
        for (int i = 0; i < 50 && tips.size() < 4; i++, game.settle()) {
            for (GameServer.Request r : GameHarness.server().takeRequests()) {
                if (r.path.equals("ga/track") && r.params.get("name").contains("_user_info_")) {
                    tips.put(r.params.get("name"), new JSONObject(r.params.get("params")).getString("sdk_event_tips"));
                }
            }
        }
        // The start and succ of one action share a tips value, and the set and query actions use
        // different ones.
        assertEquals(tips.toString(), tips.get("sdk_c_set_user_info_start"), tips.get("sdk_c_set_user_info_succ"));
        assertEquals(tips.get("sdk_c_query_user_info_start"), tips.get("sdk_c_query_user_info_succ"));
        assertTrue(!tips.get("sdk_c_query_user_info_start").equals(tips.get("sdk_c_set_user_info_start")));
    }

    @Test
    public void vnAuthGetAndSetGoThroughTheServer() throws Exception {
        login();
        BridgeJS.getVnAuth("g1", "a");
        JSONObject got = vn("a");
        assertEquals("0", got.getString("code"));
        assertEquals("0", new JSONObject(got.getString("data")).getJSONObject("result").getString("authState"));
        // The game uid goes to the server as game_uid.
        assertTrue(GameHarness.server().takeRequests().toString().contains("game_uid=g1"));

        BridgeJS.setVnAuth("{\"authState\":\"2\"}", "b");
        assertEquals("0", vn("b").getString("code"));
        BridgeJS.getVnAuth("", "c");
        // The authState 2 set before is read back by a get with an empty game uid.
        assertEquals("2", new JSONObject(vn("c").getString("data")).getJSONObject("result").getString("authState"));

        BridgeJS.setVnAuth("not json", "d");
        game.settle();
        // JSON that won't parse gets no answer script at all.
        assertEquals("", GameHarness.scripts());
    }

    @Test
    public void vnSmsAndEmailCodesAreIssued() throws Exception {
        login();
        BridgeJS.sendVnAuthSmsCode("0901", "a");
        BridgeJS.sendVnAuthEmailCode("v@n.vn", "a");
        // One line per call, both with callback id "a". Each line is checked the same way, so
        // their order does not matter.
        String[] both = scripts(2).split("\n");
        assertEquals(2, both.length);
        for (String line : both) {
            JSONObject answer = parse(line, "window.JsbNativeCall.callBackCallSuccess('a', '");
            assertEquals("0", answer.getString("code"));
            assertTrue(new JSONObject(answer.getString("data")).has("codeId"));
        }
        // The server records the code it issued to each account.
        assertTrue(GameHarness.server().issuedCode("0901") != null && GameHarness.server().issuedCode("v@n.vn") != null);

        BridgeJS.sendVnAuthSmsCode("", "b");
        JSONObject failed = vn("b");
        // An empty phone is answered with 1002, naming the missing phone.
        assertEquals("1002", failed.getString("code"));
        assertTrue(failed.getString("data").contains("missing phone"));
    }

    @Test
    public void vnVerifyCodeAcceptsOnlyTheIssuedCode() throws Exception {
        login();
        BridgeJS.sendVnAuthSmsCode("0902", "s");
        scripts(1);
        String wrong = "{\"account\":\"0902\",\"code\":\"x\"}";
        BridgeJS.verifyVnCode(wrong, "a");
        JSONObject refused = vn("a");
        assertEquals("4001", refused.getString("code"));
        assertEquals("wrong verification code", refused.getString("data"));
        // A refusal echoes the request's JSON in jsonArgs.
        assertEquals(wrong, refused.getString("jsonArgs"));

        // Built from the code the server issued to 0902.
        String right = "{\"account\":\"0902\",\"code\":\"" + GameHarness.server().issuedCode("0902") + "\"}";
        BridgeJS.verifyVnCode(right, "b");
        JSONObject ok = vn("b");
        assertEquals("0", ok.getString("code"));
        assertEquals(right, ok.getString("jsonArgs"));

        BridgeJS.verifyVnCode("{", "c");
        game.settle();
        // Unparseable verify input also gets no answer.
        assertEquals("", GameHarness.scripts());
    }

    @Test
    public void withoutUidEveryActionAnswers900101BeforeTheStateCheck() throws Exception {
        login();
        BridgeJS.setUserOrderLimitForJP("");
        JSONObject illegal = jp("Set");
        // An empty value while logged in is refused with 1001 ILLEGAL_PARAM.
        assertEquals("1001", illegal.getString("code"));
        assertEquals("ILLEGAL_PARAM", illegal.getString("data"));

        BridgeJS.logoutAccount();
        // Settling and reading scripts drains the logout's own output, so later reads see only
        // each action's answer.
        game.settle();
        GameHarness.scripts();
        BridgeJS.getUserOrderLimitForJP();
        game.settle();
        // Without a uid, Get answers 900101 "uid is null".
        assertEquals("and.SDK.onGetUserOrderLimitForJP({\"code\":\"900101\",\"data\":\"uid is null\"});", GameHarness.scripts());
        BridgeJS.setUserOrderLimitForJP("");
        assertEquals("900101", jp("Set").getString("code"));
        BridgeJS.getVnAuth("g", "v");
        assertEquals("900101", vn("v").getString("code"));
        // not even for the 1001 answer while logged in
        assertTrue(!GameHarness.server().takeRequests().toString().contains("open/v4"));
    }

    @Test
    public void orderLimitServerErrorsAreMappedOrSpelledOut() throws Exception {
        login();
        // The token "bad" makes the server's error come back mapped to 900102 "invalid token".
        SDKWrapper.getInstance().setToken("bad");
        BridgeJS.getUserOrderLimitForJP();
        JSONObject mapped = jp("Get");
        assertEquals("900102", mapped.getString("code"));
        assertEquals("invalid token", mapped.getString("data"));

        HttpServer odd = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers HTTP 200 with a result code 7 that has no mapping.
        odd.createContext("/", x -> {
            byte[] b = "{\"result\":{\"code\":7,\"info\":\"x\"}}".getBytes();
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        odd.start();
        SDKWrapper.getInstance().setServer("http://127.0.0.1:" + odd.getAddress().getPort());
        BridgeJS.getUserOrderLimitForJP();
        // An unmapped server code becomes code "1". Get spells it out as serverCode and
        // serverInfo; Set gives the code and the info alone.
        assertEquals("{\"code\":\"1\",\"data\":\"serverCode:7,serverInfo:x\"}", jp("Get").toString());
        BridgeJS.setUserOrderLimitForJP("1");
        assertEquals("{\"code\":\"1\",\"data\":\"serverCode:7,x\"}", jp("Set").toString());
        odd.stop(0);

        // Binding and then closing a socket leaves a port with nothing listening. The request
        // cannot connect and is answered 1004.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        SDKWrapper.getInstance().setServer("http://127.0.0.1:" + closed.getLocalPort());
        BridgeJS.getUserOrderLimitForJP();
        assertEquals("1004", jp("Get").getString("code"));
    }

    @Test
    public void eachActionIsAnsweredOnlyByItsOwnSdk() throws Exception {
        login();
        BridgeJS.getUserOrderLimitForJP();
        BridgeJS.getVnAuth("", "v");
        assertEquals(2, scripts(2).split("\n").length);
        // The extra settle shows that neither action is answered a second time.
        game.settle();
        assertEquals("", GameHarness.scripts());
    }

    /**
     * Starts, inits and logs in as guest, then waits for onLoginResult with code 0. The server's
     * requests are dropped afterwards so later takeRequests calls see only the test's own.
     */
    private void login() {
        game.start();
        game.initSdk();
        BridgeJS.loginHwGuest();
        String seen = scripts(1);
        assertTrue(seen, seen.contains("onLoginResult({\"code\":0"));
        GameHarness.server().takeRequests();
    }

    /** The scripts once at least that many have come: a server's answer can outlast one settle. */
    private String scripts(int lines) {
        String seen = "";
        // An empty string counts as 0 lines, because "".split("\n") gives one element.
        for (int i = 0; i < 100 && (seen.isEmpty() ? 0 : seen.split("\n").length) < lines; i++) {
            game.settle();
            String more = GameHarness.scripts();
            // Joins pieces with a newline but skips an empty side: "" + "x" gives "x", and "x" +
            // "y" gives "x\ny".
            seen = seen.isEmpty() || more.isEmpty() ? seen + more : seen + "\n" + more;
        }
        return seen;
    }

    private JSONObject jp(String fn) throws Exception {
        // fn is "Set" or "Get".
        return parse(scripts(1), "and.SDK.on" + fn + "UserOrderLimitForJP(");
    }

    private JSONObject vn(String id) throws Exception {
        return parse(scripts(1), "window.JsbNativeCall.callBackCallSuccess('" + id + "', '");
    }

    /** The JSON argument of the one script that starts with prefix, unescaped if it is a quoted JS string. */
    private static JSONObject parse(String script, String prefix) throws Exception {
        // Exactly one line, starting with the prefix.
        assertTrue(script, script.startsWith(prefix) && !script.contains("\n"));
        // Cuts from the end of the prefix to the last ')', which leaves a quoted string's closing
        // quote in place.
        String body = script.substring(prefix.length(), script.lastIndexOf(')'));
        // Drops that quote and unescapes backslash pairs, so {\"code\":\"0\"}' becomes
        // {"code":"0"}.
        return new JSONObject(body.endsWith("'") ? body.substring(0, body.length() - 1).replaceAll("\\\\(.)", "$1") : body);
    }
}
