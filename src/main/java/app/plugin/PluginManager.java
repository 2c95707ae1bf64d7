/*
 * Parses a JSON map of plugin descriptors, orders them by their numeric type and loads them
 * through DLPluginManager into two separate class-loader chains, then reflectively hands the final
 * class loader to a caller-supplied class. loadPlugins must run first: it stores that class in
 * pluginClass, and getHostServiceClass and getHostActivityClass both call static methods on it by
 * name. It also initializes the Utils application and the LogUtils settings that other helpers
 * rely on. The single shared instance comes from the Holder class.
 */
package app.plugin;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.dl.dl.internal.DLPluginManager;
import com.zenrotor.dl.dl.internal.LoadedPlugin;

import app.plugin.info.PluginInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class PluginManager {
    /**
     * Used both as the global log tag and as the name of the folder, beside the app's files
     * directory, that holds plugin files.
     */
    public static final String LOG_TAG = "zenrotor" + "v8";
    /**
     * Set by loadPlugins. Every reflective lookup below targets this class, so it stays null until
     * loading has been attempted.
     */
    private Class pluginClass;

    private PluginManager() {
    }

    /**
     * The JVM initializes this holder class on the first getInstance call, so the instance is
     * created lazily and exactly once.
     */
    private static class Holder {
        public static final PluginManager INSTANCE = new PluginManager();
    }

    /**
     * Logging is switched on only when a particular activity of another package exists on the
     * device. Otherwise LogUtils output is turned off.
     */
    private void initLogConfig() {
        if (ActivityUtils.isActivityExists("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity")) {//使用log
            Log.e("zenrotorV8", "log is open11!");
            LogUtils.getConfig().setLogSwitch(true);
        } else {
            LogUtils.getConfig().setLogSwitch(false);
        }
    }

    public static PluginManager getInstance() {
        return PluginManager.Holder.INSTANCE;
    }

    public Class getPluginClass() {
        return pluginClass;
    }

    /**
     * Calls the static method getHostServiceClassByName on pluginClass with the given name and
     * casts the result. A non-Class result throws ClassCastException.
     */
    public Class getHostServiceClass(String name) {
        Object result = ReflectUtils.reflect(pluginClass).method("getHostServiceClassByName", name).get();
        return (Class<? extends Object>) result;
    }

    /**
     * Same reflective lookup as getHostServiceClass, using getHostActivityClassByName.
     */
    public Class getHostActivityClass(String name) {
        Object result = ReflectUtils.reflect(pluginClass).method("getHostActivityClassByName", name).get();
        return (Class<? extends Object>) result;
    }

    public boolean loadPlugins(Context context, String pluginInfoJson, Class clazz) {
        pluginClass = clazz;
        // The application context must be an Application, or this cast fails. AppServices and
        // other helpers read the app through Utils afterwards.
        Utils.init((Application) context.getApplicationContext());
        LogUtils.getConfig().setGlobalTag(LOG_TAG).setBorderSwitch(false).setLogHeadSwitch(false);
        initLogConfig();
        LogUtils.e("dl-classLoader=" + getClass().getClassLoader());

        Map<String, PluginInfo> infoMap = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, PluginInfo>>() {
            }.getType();
            // On malformed or empty JSON, the method returns false before any plugin is loaded.
            infoMap = gson.fromJson(pluginInfoJson, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return false;
        }
        if (infoMap == null) {
            return false;
        }

        //按优先级排序
        TreeMap<Integer, String> treeMap = sortByPriority(infoMap);

        File dirFile = new File(context.getFilesDir().getParentFile(), LOG_TAG);
        // Each record feeds the next loadPlugin call, so host plugins and ordinary plugins each
        // form their own chain.
        LoadedPlugin pluginRecord = null;
        LoadedPlugin hostPluginRecord = null;
        //遍历TreeMap
        for (String key : treeMap.values()) {
            PluginInfo info = infoMap.get(key);
            // For example, key "core" points to the file named core inside the plugin folder under
            // the app's data directory. Skipped entries still get this path.
            info.setDexPath(new File(dirFile, key).getAbsolutePath());
            // Types below 100 are never loaded, 100 to 199 join the host chain, and 200 and above
            // join the ordinary chain.
            if (info.getType() < 100) {
                continue;
            } else if (info.getType() >= 100 && info.getType() < 200) {//宿主插件
                // The first host plugin gets null as its predecessor. Each later one gets the
                // record returned for the one before it.
                hostPluginRecord = DLPluginManager.getInstance(context).loadPlugin(info, hostPluginRecord);
                LogUtils.d("添加一个插件宿主插件：" + hostPluginRecord.classLoader);
                LogUtils.d("宿主插件的父classloader：" + hostPluginRecord.classLoader.getParent());
            } else {
                pluginRecord = DLPluginManager.getInstance(context).loadPlugin(info, pluginRecord);
                LogUtils.d("添加一个插件：" + pluginRecord.classLoader);
            }
        }
        LogUtils.d("加载完所有插件");
        // Passes the class loader of the last ordinary plugin loaded, which is the one with the
        // highest type, or the app's own (the root of that chain) when none was loaded.
        ReflectUtils.reflect(pluginClass).method("initHostLinkPlugin",
                pluginRecord == null ? context.getClassLoader() : pluginRecord.classLoader);
        return true;
    }

    /**
     * Maps each type to its key, so two plugins with the same type keep only the key iterated
     * last.
     */
    private TreeMap<Integer, String> sortByPriority(Map<String, PluginInfo> infoMap) {
        TreeMap<Integer, String> treeMap = new TreeMap<>();
        Set<String> set = infoMap.keySet();
        for (String key : set) {//以type为键排序
            PluginInfo info = infoMap.get(key);
            treeMap.put(info.getType(), key);
        }
        return treeMap;
    }
}
