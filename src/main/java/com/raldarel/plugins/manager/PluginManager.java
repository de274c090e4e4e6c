/*
 * Process-wide registry created eagerly. Plugins are stored and looked up by their exact runtime
 * class, so a superclass or interface key finds nothing.
 */
package com.raldarel.plugins.manager;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one plugin per class; registering another of the same class replaces it.
 */
public class PluginManager {

    private static final PluginManager instance = new PluginManager();

    private final Map<Class<?>, Object> plugins = new HashMap<>();

    private PluginManager() {
    }

    public static PluginManager getsInstance() {
        return instance;
    }

    public synchronized void register(Object plugin) {
        plugins.put(plugin.getClass(), plugin);
    }

    /**
     * null when no plugin of that class is registered.
     */
    public synchronized <T> T getPlugin(Class<T> pluginClass) {
        // Class.cast lets null through, which is how the absent case ends up as null.
        return pluginClass.cast(plugins.get(pluginClass));
    }
}
