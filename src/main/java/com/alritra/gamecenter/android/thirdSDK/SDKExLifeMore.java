package com.alritra.gamecenter.android.thirdSDK;

import android.content.Intent;

/**
 * Lifecycle beyond SDK's; ThirdSDKManager forwards activity results to the ones in LifeExMoreSDKs.
 */
public interface SDKExLifeMore {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
