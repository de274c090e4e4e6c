// Stand-in for the Cocos engine's com.cocos.lib.Utils; there is no engine surface here, so there are no virtual
// buttons to hide.
package com.cocos.lib;

public class Utils {
    public static void hideVirtualButton() {
    }
}
