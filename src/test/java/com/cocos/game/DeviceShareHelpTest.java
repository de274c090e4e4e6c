/*
 * Checks BridgeJS's device, clipboard, permission, vibration, ad, log, review, exit, share and
 * AIHelp entry points against Robolectric shadows after GameHarness starts the game. Results come
 * back either as return values or as JavaScript lines from GameHarness.scripts(), which tests read
 * after game.settle(). app() gives the running GameApplication's shadow, where started activities
 * and permission grants are recorded.
 */
package com.cocos.game;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.cocos.game.SDK.ChannelConfig;
import com.google.android.play.core.review.model.ReviewErrorCode;

import net.aihelp.config.UserConfig;
import net.aihelp.init.AIHelpSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceShareHelpTest {
    private static final String CALENDAR = Manifest.permission.WRITE_CALENDAR;
    private final GameHarness game = new GameHarness();

    @Test
    public void deviceAndAppInfoAndTheStoreLink() {
        game.start();
        String deviceId = BridgeJS.getDeviceId();
        // 36 characters of lowercase hex and dashes.
        assertTrue(deviceId.matches("[0-9a-f-]{36}"));
        game.start();
        // A second start keeps the same device id.
        assertEquals(deviceId, BridgeJS.getDeviceId());
        assertEquals("com.alderen.sg.oversea 1.0", BridgeJS.getPackageName() + " " + BridgeJS.getVersionName());

        // The store package given here becomes the intent's package, aimed at a market details URI
        // for this app.
        BridgeJS.gotoAppShop("com.android.vending");
        Intent intent = app().getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.alderen.sg.oversea com.android.vending",
                intent.getAction() + " " + intent.getDataString() + " " + intent.getPackage());
    }

    @Test
    public void clipboardSetGetAndCopy() {
        game.start();
        BridgeJS.setClipboardData("code 123");
        assertEquals("code 123", BridgeJS.getClipboardData());
        BridgeJS.copyText("it's mine");
        assertEquals("it's mine", BridgeJS.getClipboardData());
        AppActivity.Instance.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://x/1")));
        // A clip holding only a URI, with no text, reads as an empty string.
        assertEquals("", BridgeJS.getClipboardData());
    }

    @Test
    public void permissionsAreCheckedAndRequested() {
        AppActivity activity = game.start();
        app().denyPermissions(CALENDAR);
        assertEquals(0, BridgeJS.checkPermissionGranted(CALENDAR));
        // Denied with no rationale counts as no-prompt (1); once a rationale may be shown it reads
        // 0.
        assertEquals(1, BridgeJS.isPermissionNoPrompt(CALENDAR));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CALENDAR, true);
        assertEquals(0, BridgeJS.isPermissionNoPrompt(CALENDAR));

        // Returns 0 while denied and starts a request, whose code is read back so a result can be
        // fed to the activity.
        assertEquals(0, BridgeJS.requestPermission(CALENDAR));
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Grant result 0 is PERMISSION_GRANTED, and JS receives it as 1.
        activity.onRequestPermissionsResult(code, new String[]{CALENDAR}, new int[]{0});
        game.settle();
        assertEquals("and.SDK.onRequestPermissionResult('" + CALENDAR + "',1);", GameHarness.scripts());

        app().grantPermissions(CALENDAR);
        assertEquals(1, BridgeJS.checkPermissionGranted(CALENDAR));
        // Already granted: returns 1.
        assertEquals(1, BridgeJS.requestPermission(CALENDAR));
    }

    @Test
    public void vibrateAdLogReviewAndExit() {
        AppActivity activity = game.start();
        BridgeJS.playVibrate(120);
        // The argument is the vibration length in milliseconds.
        assertEquals(120, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        BridgeJS.showAD("ignored");
        BridgeJS.nativeLog("GameTag", "hello");
        BridgeJS.launchReviewFlow();
        game.settle();
        // showAD answers JS with reward event 2 and empty info. The review flow passes its error
        // code to onLaunchReviewFlow.
        assertEquals("and.SDK.onRewardEvent({\"event\":2,\"info\":\"\"});\nand.SDK.onLaunchReviewFlow("
                + ReviewErrorCode.PLAY_STORE_NOT_FOUND + ");", GameHarness.scripts());
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("GameTag").get(0);
        // nativeLog logs at debug level under the given tag.
        assertEquals(Log.DEBUG + " hello", log.type + " " + log.msg);

        BridgeJS.onExitGame();
        // onExitGame finishes the running activity. A new start then gives a fresh AppActivity for
        // checking exitGameProgram.
        assertTrue(activity.isFinishing());
        AppActivity second = game.start();
        BridgeJS.exitGameProgram("{}");
        assertTrue(second.isFinishing());
    }

    @Test
    public void shareStartsTheTextIntentAndTellsWhetherItCould() throws Exception {
        game.start();
        BridgeJS.shareNative("{\"text\":\"join me\",\"platform\":\"Share via\"}");
        // platform becomes the chooser's title. peek leaves the intent for assertSent to take.
        assertEquals("Share via", app().peekNextStartedActivity().getStringExtra(Intent.EXTRA_TITLE));
        assertSent("join me", null);
        assertTrue(BridgeJS.shareTextContent("hi all", "Share"));
        assertSent("hi all", null);
        assertTrue(BridgeJS.shareTextContentByFb("fb text", "facebook"));
        // The Facebook share is aimed at package com.facebook.katana.
        assertSent("fb text", "com.facebook.katana");

        // From here the shadow starts only intents some activity can handle, so the Discord check
        // and share fail until one is registered.
        app().checkActivities(true);
        assertFalse(BridgeJS.isDiscordInstalled());
        assertFalse(BridgeJS.shareTextContentByDiscord("dc text"));
        ComponentName share = new ComponentName("com.discord", "com.discord.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager pm = shadowOf(AppActivity.Instance.getPackageManager());
        // The activity and its ACTION_SEND text/plain filter are both needed for an intent to
        // resolve to com.discord.
        pm.addActivityIfNotPresent(share);
        pm.addIntentFilterForActivity(share, filter);
        assertTrue(BridgeJS.isDiscordInstalled());
        assertTrue(BridgeJS.shareTextContentByDiscord("dc text"));
        assertSent("dc text", "com.discord");
    }

    @Test
    public void aiHelpKeepsTheUserAndShowsE001() {
        game.start();
        // Starting the game has already initialized AIHelp with the channel's app key.
        assertTrue(AIHelpSupport.isInitialized());
        assertEquals(ChannelConfig.AIHelpAppKey, AIHelpSupport.getAppKey());
        BridgeJS.updateAIHelpUserInfo("u7", "Ann");
        UserConfig user = AIHelpSupport.getUserConfig();
        assertEquals("u7 Ann", user.getUserId() + " " + user.getUserName());
        BridgeJS.showAIHelp();
        assertEquals("E001", AIHelpSupport.getLastEntranceId());
        BridgeJS.resetAIHelpUserInfo();
        // Resetting clears the user config to null.
        assertNull(AIHelpSupport.getUserConfig());
    }

    /** The text intent started next (out of its chooser) holds that text and package. */
    private static void assertSent(String text, String pkg) {
        // Taken, not peeked, so each call checks the next intent in order.
        Intent intent = app().getNextStartedActivity();
        // A chooser carries the real send intent in EXTRA_INTENT. Sends aimed at a package come
        // unwrapped.
        if (intent.hasExtra(Intent.EXTRA_INTENT)) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        }
        assertEquals(Intent.ACTION_SEND + " " + text + " " + pkg,
                intent.getAction() + " " + intent.getStringExtra(Intent.EXTRA_TEXT) + " " + intent.getPackage());
    }

    private static ShadowApplication app() {
        return shadowOf(GameApplication.Instance);
    }
}
