/*
 * Checks that GAContext.copyOf carries every string field and the extras across. It also checks
 * that the copy's extras map is separate: putting "k" on the copy leaves the original at "1",
 * while the untouched "j" is still copied.
 */
package com.alritra.gamesdk.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GAContextTest {
    @Test
    public void copyOfCopiesEveryFieldAndOwnsItsExtras() {
        GAContext spare = new GAContext().setEventTips("e").setChannelType("t").setChannelUpdateTime("u")
                .setChannelVersion("v").setLoginTrackId("l").putExtra("k", "1").putExtra("j", "x");
        // putExtra returns the context it was called on, so the change lands on the copy.
        GAContext copy = GAContext.copyOf(spare).putExtra("k", "2");
        assertEquals("e t u v l", copy.getEventTips() + " " + copy.getChannelType() + " " + copy.getChannelUpdateTime()
                + " " + copy.getChannelVersion() + " " + copy.getLoginTrackId());
        assertEquals("1", spare.getExtra().get("k"));
        assertEquals("2", copy.getExtra().get("k"));
        assertEquals("x", copy.getExtra().get("j"));
    }
}
