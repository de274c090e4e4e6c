/*
 * Checks the order of InitParam.Builder's checks and the overwrite rules of
 * HelpUserConfig.Builder. Each step fixes one field on the same builder, and refused then shows
 * which check now fails.
 */
package com.alritra.gamesdk.model;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {
    /**
     * Gives null when build succeeds, else the thrown exception's message.
     */
    private static String refused(InitParam.Builder b) {
        try {
            b.build();
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }

    @Test
    public void initParamChecksActAppIdClientIdThenServer() throws Exception {
        InitParam.Builder b = new InitParam.Builder();
        assertEquals("act must not be null", refused(b));
        assertEquals("appId must not be null", refused(b.withActivity(new Activity())));
        assertEquals("clientId must not be empty", refused(b.withAppId(1).withClientId("")));
        assertEquals("server must not be empty", refused(b.withClientId("c").withServerList(new ArrayList<>())));
        // With a nonempty server list its first entry wins over serverUrl "c".
        assertEquals("a", b.withServerList(Arrays.asList("a", "b")).withServerUrl("c").build().getFirstUseServer());
        // Once the list is null, build falls back to the server url.
        assertEquals("c", b.withServerList(null).build().getFirstUseServer());
    }

    @Test
    public void helpUserConfigKeepsEarlierValuesOverEmptyOnes() {
        // "0" and "-1" do not replace "s", and empty or null names and ids keep the earlier value.
        // The user tags were never set and print as an empty string.
        HelpUserConfig c = new HelpUserConfig.Builder().withServerId("s").withServerId("0").withServerId("-1").withUserName("n")
                .withUserName("").withUserId("u").withUserId(null).withCustomData("d").withIsEnterpriseAuth(true).build();
        assertEquals("s n u d  true", c.getServerId() + " " + c.getUserName() + " " + c.getUserId() + " " + c.getFormatCustomData()
                + " " + c.getUserTags() + " " + c.isEnterpriseAuth());
        // A lone "-1" server id reads back as an empty string, the unset user id is null, and the
        // later false replaces true.
        c = new HelpUserConfig.Builder().withServerId("-1").withIsEnterpriseAuth(true).withIsEnterpriseAuth(false).build();
        assertEquals(" null false", c.getServerId() + " " + c.getUserId() + " " + c.isEnterpriseAuth());
    }
}
