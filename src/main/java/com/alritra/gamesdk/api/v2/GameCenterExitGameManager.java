/*
 * Eager singleton whose exitGame logs the request and answers at once, on the caller's thread.
 */
package com.alritra.gamesdk.api.v2;

import com.alritra.gamesdk.util.SDKLog;

/**
 * Exit flow shared by {@link GameCenterApi#exitGame} and SDKAPI.exit. No SDK of this package
 * asks to keep the game open, so every request is answered with 0.
 */
public class GameCenterExitGameManager {
    private static final GameCenterExitGameManager sIns = new GameCenterExitGameManager();

    public static GameCenterExitGameManager getInstance() {
        return sIns;
    }

    private GameCenterExitGameManager() {
    }

    /**
     * callback must not be null, since it is called unconditionally; param may be null because it
     * is never read.
     */
    public void exitGame(ExitParam param, ExitCallback callback) {
        SDKLog.d("GameCenterExitGameManager, exitGame");
        callback.onExit(0);
    }
}
