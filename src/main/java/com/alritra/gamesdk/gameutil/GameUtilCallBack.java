/*
 * Lazily created singleton. getIns is synchronized, so concurrent first calls still share one
 * instance.
 */
package com.alritra.gamesdk.gameutil;

/**
 * Holder of the game-utility callbacks; created with SDKCallBacks.
 */
public class GameUtilCallBack {
    private static GameUtilCallBack sIns;

    public static synchronized GameUtilCallBack getIns() {
        if (sIns == null) {
            sIns = new GameUtilCallBack();
        }
        return sIns;
    }

    private GameUtilCallBack() {
    }
}
