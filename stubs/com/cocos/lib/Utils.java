// Stand-in for the Cocos engine's com.cocos.lib.Utils; there is no engine surface here, so hiding the virtual
// buttons only counts the calls.
package com.cocos.lib;

public class Utils {
    private static int hideVirtualButtonCount;

    public static void hideVirtualButton() {
        hideVirtualButtonCount++;
    }

    public static int getHideVirtualButtonCount() {
        return hideVirtualButtonCount;
    }
}
