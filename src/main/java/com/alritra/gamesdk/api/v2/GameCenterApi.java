/*
 * Exposes a singleton facade for game-side calls: login goes through the login path of whichever
 * SDK the wrapper names as forced, exit is handed to the exit-game manager, and feature lookups
 * read string data from the wrapper with a fallback the caller supplies.
 */
package com.alritra.gamesdk.api.v2;

import android.text.TextUtils;

import com.alritra.gamesdk.api.SDKAPI;
import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.api.SDKWrapper;
import com.alritra.gamesdk.util.SDKLog;

public class GameCenterApi {
    private static final GameCenterApi sIns = new GameCenterApi();

    public static GameCenterApi getInstance() {
        return sIns;
    }

    /**
     * 登录
     *
     * @param param
     * @param callback
     */
    public void login(LoginParam param, SDKCallBack.Login callback) {
        SDKLog.i("GameCenterApi,login begin");
        // The param argument is not read, so the SDK type comes only from the wrapper; the
        // callback is passed through unchanged.
        String typeName = SDKWrapper.getInstance().getForceLoginSDKName();
        SDKAPI.getIns().loginByType(typeName, callback);
        SDKLog.i("GameCenterApi,login end");
    }

    /**
     * 退出游戏
     *
     * @param param
     * @param callback
     */
    public void exitGame(ExitParam param, ExitCallback callback) {
        GameCenterExitGameManager.getInstance().exitGame(param, callback);
    }

    public String featureDetail(String feature, String defaultValue) {
        SDKLog.d("featureDetail, feature:" + feature + ",defaultValue:" + defaultValue);
        String value = SDKWrapper.getInstance().getStringData(feature);
        SDKLog.d("featureDetail, value:" + value);
        // A null or an empty stored string both give defaultValue, so an empty value is never
        // returned unless defaultValue is itself empty.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
