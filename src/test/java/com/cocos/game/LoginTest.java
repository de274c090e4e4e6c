/*
 * Exercises the SDK's login, logout, account binding and login screen through the BridgeJS calls a
 * game script would make. It then reads back both the scripts sent to the engine and the requests
 * the local server received. The run helper triggers an action and settles the harness until a
 * marker shows up in either stream. arg pulls the JSON argument out of the newest and.SDK
 * callback, and login combines the two for onLoginResult. Every test begins with start; id depends
 * on that, because it reads the resources of AppActivity.Instance.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alritra.gamecenter.android.third.hwLogin.HwLoginActivity;
import com.alritra.gamecenter.android.third.hwLogin.HwWebViewActivity;
import com.alritra.gamecenter.android.third.hwLogin.dialog.TySdkPrivacyConfirmDialog;
import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.stub.server.GameServer;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.login.FacebookSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final GameHarness game = new GameHarness();
    /**
     * Requests gathered by the latest run call and searched by request; run clears it first, so it
     * never holds an earlier action's traffic.
     */
    private final List<GameServer.Request> requests = new ArrayList<>();

    @Test
    public void loginByTokenAnswersTheTokensUserElseCodeMinusOne() throws Exception {
        start();
        JSONObject user = login(BridgeJS::loginHwGuest);
        String token = user.getString("token");
        // Logging in again with the guest's token must give back the same user.
        JSONObject again = login(() -> BridgeJS.loginByToken(token));
        assertEquals(user.getString("userId"), again.getString("userId"));
        assertEquals(user.getString("userName"), again.getString("userName"));
        // A token the server never issued answers code -1 and userId 0 instead of failing.
        JSONObject bad = login(() -> BridgeJS.loginByToken("unknown"));
        assertEquals(-1, bad.getInt("code"));
        assertEquals(0, bad.getInt("userId"));
    }

    @Test
    public void guestLoginKeepsTheDevicesUserAndSetsTheUserIds() throws Exception {
        start();
        // Initialising GA first lets the second login send the af_report whose body is checked
        // below.
        BridgeJS.initNativeGA("p", "c", "g");
        JSONObject user = login(BridgeJS::loginHwGuest);
        String id = user.getString("userId");
        // The second guest login must reuse the device's user; waiting for af_report makes sure
        // the report has been sent before the request checks run.
        String scripts = run(BridgeJS::loginHwGuest, "af_report");
        assertEquals(id, arg(scripts, "onLoginResult").getString("userId"));
        assertEquals(id, SDKWrapper.getInstance().getUid());
        assertEquals(user.getString("token"), SDKWrapper.getInstance().getToken());
        assertEquals(id, FirebaseAnalytics.getInstance(null).getUserId());
        assertEquals(id, AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        // request matches on path or body text, so this finds the request whose body mentions
        // af_report.
        assertEquals(id, new JSONObject(request("af_report").body).getString("userId"));
        assertEquals(id, request("push/token").params.get("userId"));
    }

    @Test
    public void googleAndFacebookLogInWithTheSignedInAccount() throws Exception {
        start();
        // The nanoTime suffix makes the account id new on every run, so the server must create a
        // new user for it.
        String g = "g" + System.nanoTime();
        GoogleSignIn.setAccount(g, null);
        String google = login(BridgeJS::loginHwGoogle).getString("userId");
        assertEquals("hwGoogle", request("open/v3/user/processSnsId").params.get("snsType"));
        assertEquals(g, request("open/v3/user/processSnsId").params.get("snsId"));
        FacebookSignIn.setAccount("f" + System.nanoTime(), null);
        String facebook = login(BridgeJS::loginHwFacebook).getString("userId");
        assertNotEquals(google, facebook);
        assertEquals(facebook, SDKWrapper.getInstance().getUid());
        // Signing in with the first Google account again maps back to its user, even though
        // Facebook was the last login.
        assertEquals(google, login(BridgeJS::loginHwGoogle).getString("userId"));
    }

    @Test
    public void loginScreenShowsTypesLinksAndClose() throws Exception {
        start();
        HwLoginActivity screen = openScreen();
        assertEquals(Arrays.asList("Play as guest", "Log in with Facebook", "Log in with Google"), titles(screen));
        TextView privacy = screen.findViewById(id("ty_hw_login_layout_privacy_text"));
        ClickableSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), ClickableSpan.class);
        // The privacy text carries two clickable spans, each opening the web page activity with a
        // url extra.
        assertEquals(2, links.length);
        HashSet<String> urls = new HashSet<>();
        for (ClickableSpan link : links) {
            link.onClick(privacy);
            game.settle();
            Activity page = game.top();
            assertTrue(page instanceof HwWebViewActivity);
            urls.add(page.getIntent().getStringExtra("url"));
            // Finishing the page lets the next top() call pop it, so each pass sees only its own
            // page.
            page.finish();
        }
        assertEquals(new HashSet<>(Arrays.asList("about:blank#terms", "about:blank#privacy")), urls);
        assertTrue(game.click("ty_hw_login_layout_close"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void screenConfirmsPrivacyLogsInAndNextTimeUsesTheSavedToken() throws Exception {
        start();
        HwLoginActivity screen = openScreen();
        // Without the privacy tick, the guest button only opens the confirmation dialog.
        game.click("Play as guest");
        assertTrue(GameHarness.topDialog() instanceof TySdkPrivacyConfirmDialog);
        // Confirming the dialog both ticks the privacy box and performs the guest login; run waits
        // for onLoginResult.
        JSONObject user = arg(run(() -> game.click("btn_ty_sdk_privacy_confirm_ok"), "onLoginResult"), "onLoginResult");
        ImageView tick = screen.findViewById(id("ty_hw_login_layout_privacy_check_view"));
        assertEquals(screen.getResources().getIdentifier("ty_sdk_hwlogin_checked_icon", "drawable", screen.getPackageName()),
                shadowOf(tick.getDrawable()).getCreatedFromResId());
        assertTrue(screen.isFinishing());
        SharedPreferences saved = screen.getSharedPreferences("ty_hwlogin_persist", 0);
        assertEquals(user.getString("token"), saved.getString("token", ""));
        assertEquals("hwGuest", saved.getString("type", ""));
        // With the token saved in ty_hwlogin_persist, the screen login logs in directly and starts
        // no activity, so the count of started intents stays the same.
        int started = game.started.size();
        assertEquals(user.getString("userId"), login(BridgeJS::loginHwUILogin).getString("userId"));
        assertEquals(started, game.started.size());
    }

    @Test
    public void failedScreenLoginShowsTheErrorAndTheScreenStays() throws Exception {
        start();
        HwLoginActivity screen = openScreen();
        // Ticking the privacy box first lets the Google button log in at once instead of showing
        // the dialog.
        game.click("ty_hw_login_layout_privacy_check_view");
        GoogleSignIn.setAccount("", null); // the server refuses an empty account id
        try {
            // The run stops once processSnsId has been requested; the refused login must then give
            // the toast and leave the screen open.
            run(() -> game.click("Log in with Google"), "open/v3/user/processSnsId");
        } finally {
            // Reset even if the run fails, so later tests in the same process do not inherit the
            // empty id.
            GoogleSignIn.setAccount(null, null);
        }
        assertEquals("Login failed. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logoutReportsAndTheNextScreenTagsTheLastType() throws Exception {
        start();
        openScreen();
        game.click("ty_hw_login_layout_privacy_check_view");
        run(() -> game.click("Log in with Facebook"), "onLoginResult");
        JSONObject out = arg(run(BridgeJS::logoutAccount, "onLoginOut"), "onLoginOut");
        // Logout answers code 3 and clears the SDK's user id.
        assertEquals(3, out.getInt("code"));
        assertEquals("", SDKWrapper.getInstance().getUid());
        // the screen's saved token is gone too: the screen opens again instead of a login
        assertFalse(run(BridgeJS::loginHwUILogin, "").contains("onLoginResult"));
        ViewGroup buttons = ((HwLoginActivity) game.top()).findViewById(id("ty_hw_login_layout_buttons_vg"));
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View tag = buttons.getChildAt(i).findViewById(id("ty_sdk_hwlogin_login_button_tag"));
            // Only the second button carries the last-used tag: Facebook in the default order of
            // guest, Facebook, Google.
            assertEquals(i == 1, tag.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void bindAccountBindsThenLogsInAndRefusesOthers() throws Exception {
        start();
        String owner = login(BridgeJS::loginHwGuest).getString("userId");
        FacebookSignIn.setAccount("f" + System.nanoTime(), null);
        // Binding Facebook while the guest is logged in gives onBindResult code 0 with an object
        // msg, followed by a login as the same owner.
        String scripts = run(() -> BridgeJS.bindAccount("facebook"), "onLoginResult");
        JSONObject bind = arg(scripts, "onBindResult");
        assertEquals(0, bind.getInt("code"));
        assertTrue(bind.get("msg") instanceof JSONObject);
        assertEquals(owner, arg(scripts, "onLoginResult").getString("userId"));

        GoogleSignIn.setAccount("g" + System.nanoTime(), null);
        assertNotEquals(owner, login(BridgeJS::loginHwGoogle).getString("userId"));
        // A different user now tries the same Facebook account: after the check request, the
        // script gets no onBindResult and the server gets no bind request.
        assertFalse(run(() -> BridgeJS.bindAccount("facebook"), "open/v3/user/checkSnsInfo").contains("onBindResult"));
        assertEquals(null, request("open/v3/user/bindSnsId"));

        // A type name with no login type mapped to it answers code -1.
        JSONObject unmapped = arg(run(() -> BridgeJS.bindAccount("twitter"), "onBindResult"), "onBindResult");
        assertEquals(-1, unmapped.getInt("code"));
    }

    @Test
    public void checkSnsInfoAnswersWhetherTheAccountIsFree() throws Exception {
        start();
        login(BridgeJS::loginHwGuest);
        GoogleSignIn.setAccount("g" + System.nanoTime(), null);
        // A new Google account is reported free with result code 0.
        JSONObject free = arg(run(() -> BridgeJS.checkSnsInfo("google"), "onCheckSnsInfoCallback"), "onCheckSnsInfoCallback");
        assertEquals(0, free.getJSONObject("result").getInt("code"));
        login(BridgeJS::loginHwGoogle);
        // The Google login bound the account to a user, so from the guest the same account now
        // answers CODE_SNS_BOUND.
        login(BridgeJS::loginHwGuest);
        JSONObject taken = arg(run(() -> BridgeJS.checkSnsInfo("google"), "onCheckSnsInfoCallback"), "onCheckSnsInfoCallback");
        assertEquals(GameServer.CODE_SNS_BOUND, taken.getJSONObject("result").getInt("code"));
    }

    @Test
    public void configuredLoginTypesChooseTheNextScreensButtons() throws Exception {
        start();
        try {
            // The listed types choose both which buttons the next screen shows and their order.
            SDKAPI.getIns().thirdExtend("{\"action\":\"ACTION_CONFIG_LOGIN_TYPES\",\"login_types\":\"hwGoogle,hwGuest\"}", (c, m) -> { });
            assertEquals(Arrays.asList("Log in with Google", "Play as guest"), titles(openScreen()));
        } finally {
            // Sends the action again without login_types, whether or not the assertion passed.
            SDKAPI.getIns().thirdExtend("{\"action\":\"ACTION_CONFIG_LOGIN_TYPES\"}", (c, m) -> { });
        }
    }

    private void start() {
        game.start();
        game.initSdk();
    }

    private HwLoginActivity openScreen() {
        // The empty marker returns after one settle, which is enough for the harness to start and
        // push the screen activity.
        run(BridgeJS::loginHwUILogin, "");
        return (HwLoginActivity) game.top();
    }

    private JSONObject login(Runnable action) throws Exception {
        return arg(run(action, "onLoginResult"), "onLoginResult");
    }

    /** Runs the action, then the looper until `until` is in a script or a server request; gives the scripts. */
    private String run(Runnable action, String until) {
        // Draining the scripts and clearing the requests first makes the result hold only what
        // this action caused.
        GameHarness.scripts();
        requests.clear();
        action.run();
        StringBuilder scripts = new StringBuilder();
        // Up to 40 settles of at least 150 ms each, then gives up with what was gathered; a test
        // then fails in arg's assertion, which prints those scripts.
        for (int i = 0; i < 40; i++) {
            game.settle();
            scripts.append(GameHarness.scripts()).append('\n');
            requests.addAll(GameHarness.server().takeRequests());
            // The marker may be a callback name found in the scripts, or a path or body text found
            // by request; for example, open/v3/user/processSnsId matches that request's path.
            if (scripts.indexOf(until) >= 0 || request(until) != null) {
                // One more settle picks up scripts that follow the marker, such as an
                // onLoginResult sent after onBindResult.
                game.settle();
                return scripts.append(GameHarness.scripts()).toString();
            }
        }
        return scripts.toString();
    }

    private GameServer.Request request(String pathOrText) {
        for (GameServer.Request r : requests) {
            if (r.path.equals(pathOrText) || r.body.contains(pathOrText)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject arg(String scripts, String function) throws Exception {
        String call = "and.SDK." + function + "(";
        // The last call wins, so after several logins in one run the newest answer is used; for
        // and.SDK.onLoginResult({"code":0});, the text between the parenthesis and the first
        // following ); is parsed.
        int at = scripts.lastIndexOf(call);
        assertTrue(function + " not in: " + scripts, at >= 0);
        String rest = scripts.substring(at + call.length());
        return new JSONObject(rest.substring(0, rest.indexOf(");")));
    }

    private List<String> titles(Activity screen) {
        ViewGroup buttons = screen.findViewById(id("ty_hw_login_layout_buttons_vg"));
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            // Each button row's title view, in child order, gives the list compared with the
            // expected order.
            titles.add(((TextView) buttons.getChildAt(i).findViewById(id("ty_sdk_hwlogin_login_button_title"))).getText().toString());
        }
        return titles;
    }

    private static int id(String name) {
        // Reads AppActivity.Instance, so it works only after start has created the activity.
        return AppActivity.Instance.getResources().getIdentifier(name, "id", AppActivity.Instance.getPackageName());
    }
}
