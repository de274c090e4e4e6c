/*
 * Checks how the SDKCallBacks login wrapper maps codes before passing them to added listeners, and
 * which listeners it accepts. Also checks how LoginManager maps codes and reports failures.
 */
package com.alritra.gamesdk.api;

import static org.junit.Assert.assertEquals;

import com.alritra.gamesdk.login.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKCallBacksTest {
    private final List<Integer> codes = new ArrayList<>();
    private final SDKCallBack.Login listener = (code, msg) -> codes.add(code);

    @Test
    public void loginCodesAreRoutedToListenersOrReportedAsFailuresOrDropped() {
        SDKCallBacks.getIns().addLoginListener(listener);
        // Eight codes go in, but only seven come out, in input order.
        for (int code : new int[]{1, 3, 4, 0, 2, 5, 6, 7}) {
            SDKCallBacks.getIns().getLoginListener().callback(code, "{}");
        }
        // listeners see 1 as 0 (success), a failure 0 as 1; 7 is not a login code
        assertEquals(Arrays.asList(0, 3, 4, 1, 2, 5, 6), codes);
    }

    @Test
    public void aListenerIsAddedOnceAndNeverTheWrapperItself() {
        SDKCallBacks callBacks = SDKCallBacks.getIns();
        callBacks.addLoginListener(listener);
        callBacks.addLoginListener(listener);
        callBacks.addLoginListener(null);
        // A duplicate, a null and the wrapper itself are all ignored, so one callback reaches the
        // listener exactly once.
        callBacks.addLoginListener(callBacks.getLoginListener());
        callBacks.getLoginListener().callback(1, "{}");
        assertEquals(Arrays.asList(0), codes);
    }

    @Test
    public void listenerCodesAndFailureCodesOfLoginManager() {
        LoginManager manager = LoginManager.getInstance();
        // getLoginCallbackCode swaps 0 and 1 and leaves other codes unchanged.
        assertEquals(0, manager.getLoginCallbackCode(1));
        assertEquals(1, manager.getLoginCallbackCode(0));
        assertEquals(3, manager.getLoginCallbackCode(3));
        assertEquals(6, manager.getLoginCallbackCode(6));
        SDKCallBacks.getIns().addLoginListener(listener);
        // loginFailed reports 2 to listeners, whatever code it is given.
        manager.loginFailed(1);
        manager.loginFailed(3);
        assertEquals(Arrays.asList(2, 2), codes);
    }
}
