package com.alritra.gamesdk.android;

/**
 * A hook a game may set on SDKCallBacks to watch third-party account results.
 */
public interface SnsCallbackHook {
}
