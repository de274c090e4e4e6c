/*
 * Checks that FacebookShareData finds channel data by a key's name and returns the given default
 * when a key is absent. It also checks that the media builder takes plain share data and null but
 * throws an Error when handed a media content.
 */
package com.alritra.gamesdk.event.data;

import static org.junit.Assert.*;

import com.alritra.gamesdk.event.data.FacebookShareData.FacebookShareMediaContent;
import com.alritra.gamesdk.event.data.FacebookShareData.Key;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookShareDataTest {
    @Test
    public void keysMatchByNameAndTheMediaBuilderRefusesNesting() {
        FacebookShareData d = new FacebookShareData().setChannelData(FacebookShareData.FBShareConstants.QUOTE, "q");
        // The key here is built fresh from the string "quote" with type Object, so the match rests
        // on the name alone and not on the QUOTE constant itself.
        assertEquals("q", d.getChannelData(new Key<>("quote", Object.class)));
        assertEquals("dflt", d.getChannelData(FacebookShareData.FBShareConstants.REF, "dflt"));

        FacebookShareMediaContent.Builder b = new FacebookShareMediaContent.Builder().addShareContent(d);
        FacebookShareMediaContent media = b.build();
        b.addShareContent(null);
        // The media was built holding one entry, yet it counts the null added to the builder
        // afterwards.
        assertEquals(2, media.getContents().size());
        try {
            b.addShareContent(media);
            fail();
        } catch (Error e) {
            // The refused media was never appended, so the count is still two.
            assertEquals(2, media.getContents().size());
        }
    }
}
