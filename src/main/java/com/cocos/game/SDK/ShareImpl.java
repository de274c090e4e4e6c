/*
 * Builds one plain-text send intent and launches it from AppActivity.Instance. It goes either
 * through a system chooser or to a single app named by package.
 */
package com.cocos.game.SDK;

import android.content.Intent;
import android.util.Log;

import com.cocos.game.AppActivity;

/**
 * Shares plain text with an ACTION_SEND intent started from the game activity; each method returns whether the
 * intent could be started (false when the target app is missing).
 */
public class ShareImpl {

    private static final String TAG = "ShareImpl";

    /**
     * Lets the user pick the app; platform is the chooser's title.
     */
    public static boolean shareTextContent(String content, String platform) {
        return start(Intent.createChooser(textIntent(content), platform));
    }

    public static boolean shareByDiscord(String content) {
        Intent intent = textIntent(content);
        // setPackage limits the send to that app. If the app is not installed, startActivity
        // throws ActivityNotFoundException, which start turns into false.
        intent.setPackage("com.discord");
        return start(intent);
    }

    public static boolean shareByFb(String content, String platform) {
        // platform is only logged here; the intent is the same for any value.
        Log.d(TAG, "shareByFb platform:" + platform);
        Intent intent = textIntent(content);
        intent.setPackage("com.facebook.katana");
        return start(intent);
    }

    private static Intent textIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        return intent;
    }

    private static boolean start(Intent intent) {
        try {
            // Started from the activity, so no new-task flag is needed. A null Instance also
            // throws, and that too ends as false.
            AppActivity.Instance.startActivity(intent);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "share failed: " + e);
            return false;
        }
    }
}
