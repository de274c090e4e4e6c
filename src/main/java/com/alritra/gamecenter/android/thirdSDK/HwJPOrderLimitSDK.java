/*
 * Plugs an HwJPOrderLimit into the SDK framework: at application start it sets the international
 * flag and registers itself with ExtendSDKs under the key "JPOrderLimit", then passes each command
 * to the limiter.
 */
package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.alritra.gamecenter.android.third.HwJPOrderLimit;
import com.alritra.gamecenter.android.thirdSDK.manager.ExtendSDKs;
import com.alritra.gamesdk.event.data.LoginEventData;
import com.alritra.gamesdk.log.gasdk.GASDKMnanger;

public class HwJPOrderLimitSDK implements SDK, SDKExtend {

    /**
     * Held for the whole life of this object, so every command reaches the same limiter.
     */
    private final HwJPOrderLimit mOrderLimit = new HwJPOrderLimit();

    @Override
    public void onApplicationCreate(Application application) {
        GASDKMnanger.setIsINTERNATIONAL(true);
        ExtendSDKs.get().regist("JPOrderLimit", this);
    }

    /**
     * The other lifecycle callbacks need no work here and are left empty.
     */
    @Override
    public void onActivityCreate(Activity activity) {

    }

    @Override
    public void onAttachBaseContext(Context baseContext, Application application) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void command(LoginEventData.Login data) {
        mOrderLimit.command(data);
    }
}
