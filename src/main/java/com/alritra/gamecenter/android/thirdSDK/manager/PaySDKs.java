/*
 * Process-wide map from pay type to pay SDK; SDKAPI.payNew picks the SDK here after the server has
 * created the order.
 */
package com.alritra.gamecenter.android.thirdSDK.manager;

import com.alritra.gamecenter.android.thirdSDK.SDKPay;

import java.util.HashMap;

public class PaySDKs {
    private static PaySDKs instance;

    /**
     * Lazily created and not thread-safe on the first call.
     */
    public static PaySDKs get() {
        if (instance == null) {
            instance = new PaySDKs();
        }
        return instance;
    }

    private HashMap<String, SDKPay> sdks = null;

    private PaySDKs() {
        sdks = new HashMap<String, SDKPay>();
    }

    /**
     * One SDK per paytype (e.g. "googleplay"); registering a paytype again replaces the earlier SDK.
     */
    public void regist(String paytype, SDKPay sdk) {
        // Keys must match PayType.paytype exactly, because payNew looks SDKs up with that string
        // and answers -1 when none matches.
        sdks.put(paytype, sdk);
    }

    /**
     * Null when no SDK is registered for that paytype.
     */
    public SDKPay getSDK(String paytype) {
        return sdks.get(paytype);
    }

}
