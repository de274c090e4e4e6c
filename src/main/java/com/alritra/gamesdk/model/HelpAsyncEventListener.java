/*
 * Callback type whose single method receives an event's data as a string.
 */
package com.alritra.gamesdk.model;

/**
 * Told of an asynchronous event of the help SDK (see {@link HelpEventType}).
 */
public interface HelpAsyncEventListener {
    void onAsyncEventReceived(String jsonEventData);
}
