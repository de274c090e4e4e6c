/*
 * Checks that AiHelpApi forwards every SDKHelp method to the first help SDK registered with
 * HelpSDKs. While none is registered, it must act as an empty SDK, answering false and an empty
 * version. Reflection invokes each declared SDKHelp method through AiHelpApi's method of the same
 * name, and dynamic proxies log what reaches them into calls.
 */
package com.alritra.gamesdk.api;

import static org.junit.Assert.*;

import com.alritra.gamecenter.android.thirdSDK.SDKHelp;
import com.alritra.gamecenter.android.thirdSDK.manager.HelpSDKs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AiHelpApiTest {
    private final List<String> calls = new ArrayList<>();

    /** Records each call; answers its name and true. */
    private SDKHelp recorder(String name) {
        return (SDKHelp) Proxy.newProxyInstance(SDKHelp.class.getClassLoader(), new Class<?>[]{SDKHelp.class}, (p, m, a) -> {
            calls.add(name + "." + m.getName() + Arrays.toString(a));
            // String methods answer the proxy's name and boolean ones answer true, so
            // getSdkVersion and isShowing reveal which SDK answered; other methods return null.
            return m.getReturnType() == String.class ? name : m.getReturnType() == boolean.class ? (Object) true : null;
        });
    }

    /** Makes every SDKHelp call through AiHelpApi; answers what the SDK called name should record. */
    private List<String> callAll(String name) throws Exception {
        List<String> expected = new ArrayList<>();
        for (Method m : SDKHelp.class.getDeclaredMethods()) {
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < args.length; i++) {
                // Strings get "log", enums get their first constant and anything else gets null,
                // so every signature can be called.
                args[i] = types[i] == String.class ? "log" : types[i].isEnum() ? types[i].getEnumConstants()[0] : null;
            }
            AiHelpApi.class.getMethod(m.getName(), types).invoke(AiHelpApi.getInstance(), args);
            // A no-arg call reaches the proxy with a null args array, which Arrays.toString prints
            // as "null".
            expected.add(name + "." + m.getName() + (args.length == 0 ? "null" : Arrays.toString(args)));
        }
        return expected;
    }

    @Test
    public void everyCallReachesTheFirstRegisteredHelpSdkElseAnEmptyOne() throws Exception {
        AiHelpApi api = AiHelpApi.getInstance();
        assertFalse(api.isSupportAiHelper());
        callAll("none");
        assertEquals("", api.getSdkVersion());
        assertFalse(api.isShowing());

        HelpSDKs.get().regist(recorder("first"));
        HelpSDKs.get().regist(recorder("second"));
        assertTrue(api.isSupportAiHelper());
        // Only the first registration answers: the second recorder must log nothing.
        assertEquals(callAll("first"), calls);
        assertEquals("first", api.getSdkVersion());
        assertTrue(api.isShowing());
    }
}
