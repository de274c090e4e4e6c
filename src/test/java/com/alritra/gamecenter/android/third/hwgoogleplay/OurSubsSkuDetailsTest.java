/*
 * Checks that OurSubsSkuDetails.convertFromGoogle turns a legacy SkuDetails subscription into one
 * plan whose price phases run free trial, then intro price, then base price. It also checks that
 * an in-app ProductDetails yields no plans.
 */
package com.alritra.gamecenter.android.third.hwgoogleplay;

import static org.junit.Assert.*;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OurSubsSkuDetailsTest {
    /**
     * Joins the first plan's phases as price,micros,period,cycles,mode; so that a whole phase list
     * is compared in one assertion.
     */
    private static String phases(OurSubsSkuDetails d) {
        String s = "";
        for (OurSubsSkuDetails.PricePhase p : d.getPlans().get(0).getPricePhases()) {
            s += p.formattedPrice + "," + p.priceAmountMicros + "," + p.billingPeriod + "," + p.billingCycleCount + "," + p.recurrenceMode + ";";
        }
        return s;
    }

    @Test
    public void subscriptionPhasesGoTrialIntroThenBase() throws Exception {
        String base = "{\"productId\":\"s\",\"title\":\"T\",\"price\":\"$5\",\"price_amount_micros\":5000000,\"subscriptionPeriod\":\"P1M\"";
        OurSubsSkuDetails d = OurSubsSkuDetails.convertFromGoogle("our", new SkuDetails(base + ",\"freeTrialPeriod\":\"P7D\","
                + "\"introductoryPrice\":\"$1\",\"introductoryPriceAmountMicros\":1000000,\"introductoryPricePeriod\":\"P1W\",\"introductoryPriceCycles\":3}"));
        // Trial: 0 micros, its own period, one cycle. Intro: 3 cycles of P1W. Base: no cycle
        // count. Mode 2 marks the first two phases and 1 marks the base.
        assertEquals("Free,0,P7D,1,2;$1,1000000,P1W,3,2;$5,5000000,P1M,,1;", phases(d));
        assertEquals("s", d.getPlans().get(0).offerIdToken);
        // Without trial or intro fields, only the base phase remains.
        assertEquals("$5,5000000,P1M,,1;", phases(OurSubsSkuDetails.convertFromGoogle("our", new SkuDetails(base + "}"))));
        assertTrue(OurSubsSkuDetails.convertFromGoogle("our", new ProductDetails("i", "inapp", "T", "N", "D", null, null)).getPlans().isEmpty());
    }
}
