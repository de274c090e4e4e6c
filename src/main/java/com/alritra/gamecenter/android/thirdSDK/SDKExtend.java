package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.event.data.LoginEventData;

/**
 * Gets every thirdExtend request; data.thirdExtendInfo is the action JSON and data.extend the
 * callback. Actions an SDK does not know are ignored.
 */
public interface SDKExtend {

    void command(LoginEventData.Login data);
}
