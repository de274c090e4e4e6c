/*
 * Pay role of a third SDK: it pays an order the server has already created and answers through the
 * callback.
 */
package com.alritra.gamecenter.android.thirdSDK;

import com.alritra.gamesdk.api.SDKCallBack;
import com.alritra.gamesdk.event.data.PayEventData;

public interface SDKPay {

    void pay(PayEventData.PayData payData, SDKCallBack.Pay callback);
}
