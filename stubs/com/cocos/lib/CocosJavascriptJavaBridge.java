// Stand-in for the Cocos engine's com.cocos.lib.CocosJavascriptJavaBridge: instead of evaluating script in the
// game's JS engine it prints each script and keeps it, so tests and the example runner can read what the game got.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.List;

public class CocosJavascriptJavaBridge {
    private static final List<String> scripts = new ArrayList<>();

    public static void evalString(String script) {
        System.out.println("[js] " + script);
        synchronized (scripts) {
            scripts.add(script);
        }
    }

    /**
     * Returns every script evaluated since the last call and forgets them.
     */
    public static List<String> takeScripts() {
        synchronized (scripts) {
            List<String> taken = new ArrayList<>(scripts);
            scripts.clear();
            return taken;
        }
    }
}
