package com.zenrotor.dl.dl.internal;

/**
 * Record of one loaded plugin: its class loader, the parent of the next plugin of its group.
 */
public class LoadedPlugin {
    public final ClassLoader classLoader;

    public LoadedPlugin(ClassLoader classLoader) {
        this.classLoader = classLoader;
    }
}
