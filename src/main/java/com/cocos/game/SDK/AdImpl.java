/*
 * Reports rewarded-ad events to the script side as JSON. showRewardAD shows no ad: it posts an
 * ad_fail event on the UI thread, which rewardEvent encodes with an info string.
 */
package com.cocos.game.SDK;

import android.util.Log;

import com.cocos.game.AppActivity;
import com.cocos.game.BridgeJS;

import org.json.JSONObject;

public class AdImpl {

    private static final String AD_TAG = "ad_mob";

    /**
     * The order of the constants is part of what scripts receive, because rewardEvent sends
     * ordinal(). For example, ad_fail is sent as {"event":2,"info":""}, and reordering the
     * constants changes these numbers.
     */
    private enum typeRewardEvent {
        ad_start,
        ad_success,
        ad_fail,
        ad_cancel,
        ad_close,
        ad_finished,
        ad_reward
    }

    public static void init() {
    }

    public static void showRewardAD() {
        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rewardEvent(typeRewardEvent.ad_fail, "");
            }
        });
    }

    public static void rewardEvent(typeRewardEvent event, String info) {
        try {
            JSONObject data = new JSONObject();
            data.put("event", event.ordinal());
            data.put("info", info);
            String dataInfo = data.toString();
            Log.d(AD_TAG, dataInfo);
            BridgeJS.onRewardEvent(dataInfo);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

}
