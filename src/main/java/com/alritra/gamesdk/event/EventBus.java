/*
 * Process-wide registry that maps event names to handler lists in one static map guarded by the
 * class lock.
 */
package com.alritra.gamesdk.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Synchronous event bus: publish calls every handler of that name on the caller's thread, in
 * subscription order.
 */
public class EventBus {
    /**
     * Entries are only ever added, so a handler stays registered for the life of the process.
     */
    private static final HashMap<String, List<EventHandler>> handlers = new HashMap<>();

    public static synchronized void subscribe(String name, EventHandler handler) {
        List<EventHandler> list = handlers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(name, list);
        }
        // Subscribing the same handler twice makes it run twice per publish.
        list.add(handler);
    }

    public static void publish(String name, Object data) {
        List<EventHandler> copy;
        synchronized (EventBus.class) {
            List<EventHandler> list = handlers.get(name);
            if (list == null) {
                // Publishing a name with no subscribers does nothing.
                return;
            }
            // A handler may subscribe while being called.
            copy = new ArrayList<>(list);
        }
        for (EventHandler handler : copy) {
            // Handlers run outside the lock, so they may publish or subscribe; an exception from
            // one stops the handlers after it.
            handler.call(data);
        }
    }
}
