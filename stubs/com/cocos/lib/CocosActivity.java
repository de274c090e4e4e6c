// Stand-in for the Cocos engine's com.cocos.lib.CocosActivity (the engine's game activity); here a plain Activity.
package com.cocos.lib;

import android.app.Activity;

/**
 * Starts no engine, unlike Cocos's activity.
 */
public class CocosActivity extends Activity {
}
