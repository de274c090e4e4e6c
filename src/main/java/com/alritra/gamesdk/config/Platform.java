/*
 * Holds a lazily created singleton that records which of two platforms is active, starting at
 * PLATFORM_ALRITRA, and maps that id to a display name.
 */
package com.alritra.gamesdk.config;

public class Platform {


    public static final int PLATFORM_ALRITRA = 0;
    public static final int PLATFORM_SHEDIAO = 1;
    private int mId = PLATFORM_ALRITRA;
    private String[] names = {"途游", "射雕"};

    private Platform() {
    }

    public static Platform getIns() {
        if (ins == null) {
            ins = new Platform();
        }
        return ins;
    }

    public static Platform ins;

    public String getPlatformName() {
        // The id indexes names directly, so an id set outside 0 or 1 throws
        // ArrayIndexOutOfBoundsException here.
        return names[getPlatformId()];
    }

    public int getPlatformId() {
        return mId;
    }

    public boolean isSheDiao() {
        return mId == PLATFORM_SHEDIAO;
    }

    public void setPlatformId(int platformId) {
        this.mId = platformId;
    }
}
