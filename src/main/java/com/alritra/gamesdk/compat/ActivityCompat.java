/*
 * Thin wrapper that asks a non-null context whether this process holds a permission.
 */
package com.alritra.gamesdk.compat;

import android.content.Context;

public class ActivityCompat {

    /**
     * PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED for this process.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
