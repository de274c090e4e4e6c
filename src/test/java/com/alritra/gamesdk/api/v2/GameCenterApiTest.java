/*
 * Drives GameCenterApi through GameHarness. Login must open the hwLogin screen, exitGame must
 * report 0, and featureDetail must fall back to the given default for an absent or empty feature.
 */
package com.alritra.gamesdk.api.v2;

import static org.junit.Assert.assertEquals;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginActivity;
import com.cocos.game.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class GameCenterApiTest {
    private final GameHarness game = new GameHarness();
    private final GameCenterApi api = GameCenterApi.getInstance();

    @Test
    public void loginOpensTheWrappersLoginSdkAndExitAlwaysLetsTheGameClose() {
        game.start();
        game.initSdk();
        // Forgets the activities started during init so that index 0 is the one login opened.
        game.started.clear();
        api.login(new LoginParam(), (code, msg) -> { });
        game.settle();
        // No resource names a login SDK, so hwLogin logs in; without a saved token it opens its screen.
        assertEquals(HwLoginActivity.class.getName(), game.started.get(0).getComponent().getClassName());

        // A one-element array lets the lambda store the code.
        int[] exit = {-1};
        api.exitGame(new ExitParam(), code -> exit[0] = code);
        assertEquals(0, exit[0]);
    }

    @Test
    public void featureDetailFallsBackWhenTheFeatureIsMissingOrEmpty() {
        game.start();
        assertEquals("Notice", api.featureDetail("sdk_title", "d"));
        assertEquals("d", api.featureDetail("no_such_feature", "d"));
        // This feature is present but empty.
        assertEquals("d", api.featureDetail("calrivik_ga_url", "d"));
    }
}
