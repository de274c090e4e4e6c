/*
 * Adapts the plugin callback interface to the script bridge. Each instance is bound to one
 * callback id. Success text passes through unchanged, and a PluginError is sent as the text its
 * toString builds.
 */
package com.cocos.game;

import com.raldarel.plugins.manager.PluginCallback;
import com.raldarel.plugins.manager.PluginError;

/**
 * Answers the script's callback id: success through window.JsbNativeCall.callBackCallSuccess, an error (its JSON
 * text {code,msg,data}) through callBackCallFailure.
 */
public class CocosCallback implements PluginCallback {

    private final BridgeJS.CocosCallbackInternal internal;

    public CocosCallback(String callbackId) {
        internal = new BridgeJS.CocosCallbackInternal(callbackId);
    }

    @Override
    public void success(String result) {
        internal.success(result);
    }

    @Override
    public void error(PluginError error) {
        internal.error(error.toString());
    }
}
