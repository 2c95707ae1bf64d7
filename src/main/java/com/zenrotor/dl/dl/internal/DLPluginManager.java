package com.zenrotor.dl.dl.internal;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import app.plugin.info.PluginInfo;
import dalvik.system.DexClassLoader;

/**
 * Loads plugin dex files. Each plugin's class loader chains to the previous one of its group, the
 * first to the app's own.
 */
public class DLPluginManager {
    private Context context;

    private DLPluginManager() {
    }

    private static class Holder {
        public static final DLPluginManager INSTANCE = new DLPluginManager();
    }

    public static DLPluginManager getInstance(Context context) {
        Holder.INSTANCE.context = context.getApplicationContext();
        return Holder.INSTANCE;
    }

    public LoadedPlugin loadPlugin(PluginInfo info, LoadedPlugin previous) {
        ClassLoader parent = previous != null ? previous.classLoader : context.getClassLoader();
        String optimizedDir = context.getCodeCacheDir().getAbsolutePath();
        DexClassLoader loader = new DexClassLoader(info.getDexPath(), optimizedDir, null, parent);
        LogUtils.d("load plugin " + info.getPluginName() + " from " + info.getDexPath());
        return new LoadedPlugin(loader);
    }
}
