/*
 * Implemented by CocosCallback, which forwards both kinds of answer to the script.
 */
package com.raldarel.plugins.manager;

/**
 * How a plugin answers the caller: one success or one error per request.
 */
public interface PluginCallback {

    void success(String result);

    void error(PluginError error);
}
