/*
 * Checks PushParams.builder: a null project stays null, and the game id and push type fall back to
 * defaults when unset. A built PushParams keeps its values when the builder changes later.
 */
package com.alritra.pushbase.params;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushParamsTest {
    @Test
    public void builderDefaultsNullsAndCopies() {
        PushParams.builder b = new PushParams.builder().withProject(null).withAppId("a");
        PushParams p = b.build();
        // These changes only reach later builds, as the FIREBASE check below shows.
        b.withAppId("b").withPush(PushEnum.FIREBASE);
        assertNull(p.getProjectId());
        assertEquals("a", p.getAppId());
        assertEquals("GROWSDK-PUSHSDK-DEFAULT-GAMEID", p.getGameId());
        assertEquals(PushEnum.DEFAULT, p.getPush());
        assertEquals(PushEnum.FIREBASE, b.build().getPush());
    }
}
