/*
 * Walks PermissionsHelper through its cases using Robolectric shadows. When every permission is
 * granted it returns true and makes no request. A denied set is requested on the first call, and
 * after that only while every denied permission may show a rationale. Otherwise a nonempty message
 * opens a tips dialog whose confirm button opens the app's settings page. ask reads back the last
 * request code, so an unchanged code means no new request was made.
 */
package com.alritra.gamesdk.util;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionsHelperTest {
    /**
     * A set-up activity, so permission requests and dialogs have a live lifecycle.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final String[] both = {CAMERA, WRITE_CALENDAR};

    /** checkAndRequestPermissions for both; answers the request code last asked for. */
    private int ask(String msg, int code) {
        // Always false, because CAMERA or WRITE_CALENDAR is denied whenever ask runs.
        assertFalse(PermissionsHelper.checkAndRequestPermissions(activity, both, msg, code));
        return shadowOf(activity).getLastRequestedPermission().requestCode;
    }

    @Test
    public void firstRequestThenOnlyWhileEveryDeniedOneMayPromptElseTheTipsDialogToTheSettings() {
        shadowOf(activity.getApplication()).grantPermissions(WRITE_CALENDAR);
        // All granted: true, and no request is recorded.
        assertTrue(PermissionsHelper.checkAndRequestPermissions(activity, new String[]{WRITE_CALENDAR}, "m", 9));
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertFalse(PermissionsHelper.checkPermissions(activity, both));
        assertEquals(1, ask("m", 1)); // the first denied call requests although no rationale is known yet
        // Same set again with no rationale: the code stays 1, and the empty message keeps the
        // dialog away.
        assertEquals(1, ask("", 2)); // no rationale, no message: nothing
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // a permission never asked for yet is requested, though it has no rationale either
        assertFalse(PermissionsHelper.checkAndRequestPermissions(activity, new String[]{READ_CONTACTS}, "m", 5));
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        // WRITE_CALENDAR is still granted, so CAMERA is the only denied one, and its rationale
        // allows a fresh request with code 3.
        assertEquals(3, ask("m", 3));
        shadowOf(activity.getApplication()).denyPermissions(WRITE_CALENDAR); // denied, no rationale: "never ask"
        // The code stays 3: no request is made and the dialog takes over.
        assertEquals(3, ask("Please allow", 4));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please allow", shadowOf(dialog).getMessage());
        // The tips dialog cannot be dismissed without a button.
        assertFalse(shadowOf(dialog).isCancelable());
        // Confirm opens this app's settings page.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }
}
