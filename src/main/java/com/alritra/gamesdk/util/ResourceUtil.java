/*
 * Resolves resource names to ids at run time through Resources.getIdentifier, always in the
 * context's own package, so callers pass names instead of generated R fields.
 */
package com.alritra.gamesdk.util;

import android.content.Context;

/**
 * Looks resources up by name in the app package. An absent name gives id 0, "" for a string and 0
 * for a dimension.
 */
public class ResourceUtil {

    private static int getIdentifier(Context context, String name, String type) {
        // Every typed lookup below goes through this one call; only the type string differs.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        int id = getIdentifier(context, name, "string");
        // Checking for id 0 first avoids calling getString with an id that does not exist.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimens(Context context, String name) {
        int id = getIdentifier(context, name, "dimen");
        // Id 0 is checked before asking Resources, so an absent name gives 0 instead of a lookup
        // error.
        return id == 0 ? 0 : context.getResources().getDimensionPixelSize(id);
    }

    public static int dpToPx(Context context, int dp) {
        // Example: a density of 2.75 and 10 dp give 27.5, which Math.round turns into 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
