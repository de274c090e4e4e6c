/*
 * Creates the SDK's own tracker lazily from SDKWrapper's context, client id and app id, then
 * caches it in a static field. Because the values are read only once, SDKWrapper must be set up
 * before the first getGASDK call.
 */
package com.alritra.gamesdk.log.gasdk;

import com.alritra.gamesdk.api.SDKWrapper;
import com.calrivik.log.GASDKFactory;
import com.calrivik.log.builder.GAConfiguration;
import com.calrivik.log.ebarton.BaseUrl;
import com.calrivik.log.logapi.IGASDK;

/**
 * Holds the SDK's own GA tracker, made on first use.
 */
public class GASDKMnanger {

    private static IGASDK sGASDK;
    private static boolean sIsInternational = true;

    public static synchronized IGASDK getGASDK() {
        if (sGASDK == null) {
            SDKWrapper wrapper = SDKWrapper.getInstance();
            // Uses whatever those getters return at this moment, possibly null; the tracker is
            // never rebuilt, so later changes to the wrapper do not reach it.
            sGASDK = GASDKFactory.createGASDK(new GAConfiguration.Builder()
                    .withContext(wrapper.getContext())
                    .withBaseUrl(BaseUrl.INTERNATIONAL)
                    .withProjectId("sdk")
                    .withClientId(wrapper.getClientId())
                    .withGameId(wrapper.getAppId())
                    .build());
        }
        return sGASDK;
    }

    /**
     * Only the international GA address exists, so the flag is kept but every tracker uses
     * BaseUrl.INTERNATIONAL.
     */
    public static void setIsINTERNATIONAL(boolean isInternational) {
        sIsInternational = isInternational;
    }
}
