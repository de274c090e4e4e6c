/*
 * The game's main activity. At creation it publishes itself in the static Instance, starts the SDK
 * helpers and registers the calendar reminder plugin. It asks for runtime permissions on the
 * script's behalf and passes each answer back through BridgeJS. Activity results are forwarded to
 * SDKAPI.
 */
package com.cocos.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.cocos.game.SDK.AloneHelper;
import com.cocos.game.SDK.AppsFlyerImpl;
import com.cocos.lib.CocosActivity;
import com.raldarel.plugins.calendarreminder.CalenderReminderPlugin;
import com.raldarel.plugins.manager.PluginManager;
import com.alritra.gamesdk.api.SDKAPI;

public class AppActivity extends CocosActivity {

    /**
     * Set in onCreate and never cleared, so static callers such as ShareImpl reach the newest
     * activity. It is null before the first onCreate.
     */
    public static AppActivity Instance;
    // Set by AloneHelper.updateInit() once the SDK is initialised.
    public static boolean INITIALIZED = false;

    /**
     * Tags this activity's own permission requests, so answers to any other request are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1001;

    public static Context getContext() {
        return Instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before the helpers start, so any of them reading Instance or getContext already
        // sees this activity.
        Instance = this;
        AloneHelper.init(this, this);
        AppsFlyerImpl.init(this);
        PluginManager.getsInstance().register(new CalenderReminderPlugin(this));
    }

    /**
     * 1 when every permission is granted already; otherwise asks for them and returns 0, and each answer
     * reaches the script through BridgeJS.onRequestPermissionResult (1 granted, 0 denied).
     */
    public int reqCustomPermission(String[] permissions) {
        boolean allGranted = true;
        // Checks every permission rather than stopping at the first denial. An empty array counts
        // as all granted and returns 1.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            return 1;
        }
        requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE_PERMISSION) {
            return;
        }
        // Bounded by both arrays, because the system can deliver them empty when the request is
        // interrupted.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            // Escapes backslashes first, then single quotes, and wraps the name in quotes so it
            // can be embedded as a script string literal. For example, a'b becomes 'a\'b'.
            String jsName = "'" + permissions[i].replace("\\", "\\\\").replace("'", "\\'") + "'";
            BridgeJS.onRequestPermissionResult(jsName,
                    grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDKAPI.getIns().onActivityResult(requestCode, resultCode, data);
    }
}
