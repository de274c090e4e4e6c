/*
 * Wraps the payload classes of the game-utility events.
 */
package com.alritra.gamesdk.gameutil.model;

import com.alritra.gamesdk.api.SDKCallBack;

public class GameUtilModel {

    /**
     * Payload of the "VIEW_SHOW_SERVICE" event: told (0, "") when the service view closes.
     */
    public static class SERVICE {
        public SDKCallBack.UserInfo callback;
    }
}
