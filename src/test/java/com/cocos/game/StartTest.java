/*
 * Starts the app through the harness and runs the script-side SDK init, which must set
 * AppActivity.INITIALIZED. It then checks that getSystemInfo answers with an
 * and.SDK.onGetSystemInfo call whose JSON argument holds every expected key.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final GameHarness game = new GameHarness();

    @Test
    public void appStartsAndTheScriptInitialisesTheSdk() throws Exception {
        game.start();
        game.initSdk();
        assertTrue(AppActivity.INITIALIZED);

        BridgeJS.getSystemInfo();
        game.settle();
        String script = GameHarness.scripts();
        assertTrue(script, script.startsWith("and.SDK.onGetSystemInfo({"));
        // The object is cut from the first '{' to the last '}', so any nested objects stay inside
        // it.
        JSONObject info = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1));
        for (String key : new String[]{"clientId", "intClientId", "isDebug", "model", "sdkVersion", "brand", "appVersion", "appsFlyerId"}) {
            assertTrue(key, info.has(key));
        }
        assertEquals(24526, info.getInt("intClientId"));
        assertEquals("1", info.getString("appVersion"));
    }
}
