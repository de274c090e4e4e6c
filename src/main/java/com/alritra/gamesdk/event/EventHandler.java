/*
 * Receives the payload given to EventBus.publish for a subscribed name.
 */
package com.alritra.gamesdk.event;

public interface EventHandler {
    void call(Object ob);
}
