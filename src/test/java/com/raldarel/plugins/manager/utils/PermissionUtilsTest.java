/*
 * Checks PermissionUtils.needRequestPermission against the package info of the Robolectric
 * application. The result is true only when the manifest declares every permission in the array,
 * whatever has been granted at run time.
 */
package com.raldarel.plugins.manager.utils;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CALENDAR;
import static android.Manifest.permission.WRITE_CALENDAR;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void requestIsNeededOnlyWhenTheManifestDeclaresEveryPermission() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PermissionUtils.needRequestPermission(app, new String[]{WRITE_CALENDAR, READ_CALENDAR}));
        // Whether it is granted already is not looked at.
        shadowOf(app).grantPermissions(WRITE_CALENDAR);
        assertTrue(PermissionUtils.needRequestPermission(app, new String[]{WRITE_CALENDAR}));
        // CAMERA is not declared, so one undeclared entry makes the whole array false.
        assertFalse(PermissionUtils.needRequestPermission(app, new String[]{WRITE_CALENDAR, CAMERA}));
        // An unknown package reads as not declared.
        ContextWrapper other = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        };
        assertFalse(PermissionUtils.needRequestPermission(other, new String[]{WRITE_CALENDAR}));
    }
}
