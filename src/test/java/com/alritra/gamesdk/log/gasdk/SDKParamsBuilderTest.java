/*
 * Checks the map SDKParamsBuilder builds: session, order and login track ids come first, then the
 * common GA params, and empty values neither replace nor add entries.
 */
package com.alritra.gamesdk.log.gasdk;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDKParamsBuilderTest {
    @Test
    public void fixedParamsComeFirstThenTheCommonOnesAndEmptyValuesAreIgnored() {
        SDKParamsBuilder.setLoginTrackId("t");
        // Empty, so "t" stays the login track id.
        SDKParamsBuilder.setLoginTrackId("");
        SDKParamsBuilder.addGACommonParams("k", "v");
        // Dropped for its empty value, while the empty order track id still shows as an entry.
        SDKParamsBuilder.addGACommonParams("e", "");
        assertEquals("{sdk_session_id=" + SDKParamsBuilder.getTrackId() + ", sdk_order_track_id=, sdk_login_track_id=t, k=v}",
                SDKParamsBuilder.newInstance().getParams().toString());
    }
}
