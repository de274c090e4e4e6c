/*
 * Robolectric tests of the HW login screen opened from the script bridge, driven through
 * GameHarness with a stub GameServer. One test covers a saved token that fails to log in. The
 * other covers which login buttons show before and after See more, with the list set through
 * SDKAPI.thirdExtend.
 */
package com.alritra.gamecenter.android.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginActivity;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.stub.server.GameServer;
import com.cocos.game.BridgeJS;
import com.cocos.game.GameHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HwLoginTest {
    private final GameHarness game = new GameHarness();

    @Test
    public void aRejectedSavedTokenIsClearedAndTheScreenOpens() {
        Activity app = game.start();
        game.initSdk();
        SharedPreferences saved = app.getSharedPreferences("ty_hwlogin_persist", 0);
        // commit writes synchronously, so the token is stored before the login starts.
        saved.edit().putString("token", "stale").commit();
        BridgeJS.loginHwUILogin();
        // The screen may appear only after several settle steps. Forty caps the wait, and the
        // assert below fails if the screen never appears.
        for (int i = 0; i < 40 && !(game.top() instanceof HwLoginActivity); i++) {
            game.settle();
        }
        assertTrue(game.top() instanceof HwLoginActivity);
        // The key is kept with an empty value rather than removed; a removed key would give the
        // null default.
        assertEquals("", saved.getString("token", null));
        boolean asked = false;
        for (GameServer.Request r : GameHarness.server().takeRequests()) {
            // Passes if any recorded request went to the loginByToken path carrying the stale
            // token.
            asked |= r.path.equals("open/v3/user/loginByToken") && "stale".equals(r.params.get("token"));
        }
        assertTrue(asked);
    }

    @Test
    public void aboveFiveButtonsTheMiddleOnesWaitForSeeMore() {
        game.start();
        game.initSdk();
        Activity five = screen("hwGuest,hwGoogle,hwFacebook,hwGuest,hwGoogle");
        // One character per child of the buttons container, 1 for visible. All five buttons show,
        // and the See more button stays gone.
        assertEquals("11111", visible(five));
        assertEquals(View.GONE, five.findViewById(id(five, "ty_hw_login_layout_seemore")).getVisibility());

        Activity seven = screen("hwGuest,hwGoogle,hwFacebook,hwGuest,hwGoogle,hwFacebook,hwGuest");
        // With seven buttons, the first four and the last show. The middle two stay hidden until
        // See more is clicked, which shows them and hides itself.
        assertEquals("1111001", visible(seven));
        assertTrue(game.click("ty_hw_login_layout_seemore"));
        assertEquals("1111111", visible(seven));
        assertEquals(View.GONE, seven.findViewById(id(seven, "ty_hw_login_layout_seemore")).getVisibility());
    }

    private Activity screen(String types) {
        // The empty callback is enough; only the side effect of setting the login types for the
        // next screen is needed.
        SDKAPI.getIns().thirdExtend("{\"action\":\"ACTION_CONFIG_LOGIN_TYPES\",\"login_types\":\"" + types + "\"}", (c, m) -> { });
        BridgeJS.loginHwUILogin();
        game.settle();
        return game.top();
    }

    private static String visible(Activity screen) {
        ViewGroup buttons = screen.findViewById(id(screen, "ty_hw_login_layout_buttons_vg"));
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            shown.append(buttons.getChildAt(i).getVisibility() == View.VISIBLE ? '1' : '0');
        }
        return shown.toString();
    }

    private static int id(Activity screen, String name) {
        return screen.getResources().getIdentifier(name, "id", screen.getPackageName());
    }
}
