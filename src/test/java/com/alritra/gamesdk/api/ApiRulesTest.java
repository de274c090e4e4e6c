/*
 * Checks how AlriTraClientID parses ids and picks labels, the mode and host rules of
 * HKProxySDKManager, and that AlriTraDiamond.pay reports where it was called from. That report
 * arrives in a verify event sent to the stub game server.
 */
package com.alritra.gamesdk.api;

import static org.junit.Assert.*;

import com.alritra.stub.server.GameServer;
import com.cocos.game.GameHarness;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiRulesTest {
    @Test
    public void clientIdParsesGoodIdsLeavesMalformedOnesUnsetAndLabelsTheAccountByAppId() {
        // Underscores split off the system and version. The rest splits on dots into login types
        // (a comma list), pay types, then special, main and sub channel; the empty part between
        // the two dots becomes the pay type.
        AlriTraClientID id = new AlriTraClientID("android_1.0_hwGuest,hwGoogle..sp.main.sub");
        assertEquals("android 1.0 sp main sub", id.getSys() + " " + id.getVersion() + " " + id.getSpecial() + " " + id.getMainChannel() + " " + id.getSubChannel());
        assertEquals(Arrays.asList("hwGuest", "hwGoogle"), Arrays.asList(id.getLoginType()));
        assertEquals(Arrays.asList(""), Arrays.asList(id.getPayType()));
        // An extra underscore leaves the whole id unparsed, so even the system stays null.
        assertNull(new AlriTraClientID("android_1_0_a.b.c.d.e").getSys());
        // With a trailing dot the system is still read, but the login types stay null.
        id = new AlriTraClientID("android_1.0_a.b.c.d.");
        assertEquals("android", id.getSys());
        assertNull(id.getLoginType());

        HashMap<String, String> labels = new HashMap<>();
        // The account label differs depending on whether the wrapper has an application context.
        SDKWrapper.getInstance().setContext(null);
        AlriTraClientID.initSdkLabel(labels);
        assertEquals("账号登录", labels.get(AlriTraClientID.tyAccount));
        SDKWrapper.getInstance().setContext(RuntimeEnvironment.getApplication()); // alritra_appId 20601
        AlriTraClientID.initSdkLabel(labels);
        assertEquals("手机登录", labels.get(AlriTraClientID.tyAccount));
    }

    @Test
    public void proxyHostGetsOneSlashAndOnlyModeProxyIsProxy() {
        HKProxySDKManager m = HKProxySDKManager.ins();
        assertFalse(m.isProxyMode()); // MODE_DEFAULT
        m.setMode(HKProxySDKManager.MODE_PROXY);
        assertTrue(m.isProxyMode());
        m.setProxyServerHost("h");
        // A slash is appended only when the host lacks one.
        assertEquals("h/", m.getProxyServerHost());
        m.setProxyServerHost("h/");
        assertEquals("h/", m.getProxyServerHost());
    }

    @Test
    public void diamondTracksTheCallSite() throws Exception {
        // Drains earlier requests so that only this call's event is searched.
        GameHarness.server().takeRequests();
        // The line number is read on the same line as the pay call so that the two agree.
        int line = new Throwable().getStackTrace()[0].getLineNumber(); AlriTraDiamond.getIns().pay("p", "c", "e", null);
        String params = null;
        // Polls up to 2000 times, 5 ms apart, because the event arrives asynchronously.
        for (int i = 0; i < 2000 && params == null; i++, Thread.sleep(5)) {
            for (GameServer.Request r : GameHarness.server().takeRequests()) if ("sdk_c_verify".equals(r.params.get("name"))) params = r.params.get("params");
        }
        JSONObject p = new JSONObject(params);
        // frame 2 of the stack inside pay(): on the JVM its caller (on ART pay() itself, as ART adds a VMStack frame)
        assertEquals("AlriTraDiamond diamondTracksTheCallSite " + line,
                p.getString("sdk_event_tips") + " " + p.getString("sdk_interface_type") + " " + p.getString("sdk_code_line"));
    }
}
