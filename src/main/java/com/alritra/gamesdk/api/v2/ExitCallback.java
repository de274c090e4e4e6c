/*
 * Callback through which the exit flow reports whether the game may close.
 */
package com.alritra.gamesdk.api.v2;

public interface ExitCallback {
    /**
     * @param code 0 means the game may close
     */
    void onExit(int code);
}
