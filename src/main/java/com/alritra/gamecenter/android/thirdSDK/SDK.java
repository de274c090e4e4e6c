package com.alritra.gamecenter.android.thirdSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Lifecycle every third SDK class gets from ThirdSDKManager; SDKs register their roles in
 * onApplicationCreate.
 */
public interface SDK {

    void onApplicationCreate(Application application);

    void onActivityCreate(Activity activity);

    void onAttachBaseContext(Context baseContext, Application application);

    void onConfigurationChanged(Configuration newConfig);
}
