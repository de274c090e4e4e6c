/*
 * Checks how ResultBase.parse fills code and info. The result object goes to parseResult, and an
 * error object's code and info override the result's. An exception from parseResult gives -1, and
 * text that is not JSON, or empty text, gives -2.
 */
package com.alritra.gamesdk.model.response;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultBaseTest {
    /**
     * Reads "v" and throws when it is missing or empty, which drives the -1 path.
     */
    static class Result extends ResultBase<Result> {
        String v;

        @Override
        protected void parseResult(JSONObject result) {
            v = result.optString("v");
            if (v.isEmpty()) throw new IllegalStateException("no v");
        }
    }

    @Test
    public void errorBeatsResultAndBadInputGivesItsCode() {
        // parseResult still runs here, so v becomes "x", but the error's 7 and "bad" replace the
        // result's 0 and "ok".
        Result r = new Result().parse("{\"result\":{\"code\":0,\"info\":\"ok\",\"v\":\"x\"},\"error\":{\"code\":7,\"info\":\"bad\"}}");
        assertEquals("x", r.v);
        assertEquals(7, r.getCode());
        assertEquals("bad", r.getInfo());
        assertEquals(-1, new Result().parse("{\"result\":{\"code\":0}}").getCode()); // parseResult threw
        assertEquals(-2, new Result().parse("{oops").getCode()); // the null branch sets the final code
        assertEquals(-2, new Result().parse("").getCode());
    }
}
