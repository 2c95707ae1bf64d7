/*
 * Static entry that forwards plugin loading to the PluginManager singleton and returns its result.
 */
package app.plugin;

import android.content.Context;

public class PluginLoader {

    public static boolean loadPlugins(Context context, String pluginInfoJson, Class clazz){
        return PluginManager.getInstance().loadPlugins(context,pluginInfoJson,clazz);
    }
}
