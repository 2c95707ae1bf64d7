/*
 * Tests PluginLoader.loadPlugins on a JSON map whose keys name files in the plugin directory and
 * whose entries carry a numeric type. The test HostLink class stands in the host role and records
 * the class loader it is given. Entries load in ascending type order and each ordinary plugin's
 * loader takes the previous one as parent, with the app's loader at the root. The last one is
 * handed to the host link. The type 50 entry is not loaded, and bad JSON fails with nothing
 * linked.
 */
package com.cyrevia.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;

import java.io.File;

import app.plugin.PluginLoader;
import app.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PluginTest {

    /** The host's link class, as a game app would write it. */
    static class HostLink {
        /**
         * Set by initHostLinkPlugin; the tests reset it to null first so a missing call shows.
         */
        static ClassLoader linked;

        /**
         * Receives the final loader of the chain; the two lookups below resolve names through it.
         */
        static void initHostLinkPlugin(ClassLoader loader) {
            linked = loader;
        }

        static Class getHostServiceClassByName(String name) throws ClassNotFoundException {
            return linked.loadClass(name);
        }

        static Class getHostActivityClassByName(String name) throws ClassNotFoundException {
            return linked.loadClass(name);
        }
    }

    @Test
    public void pluginsLoadInTypeOrderChainedByGroup() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String json = "{\"c\":{\"type\":300,\"pluginName\":\"pay\"},\"a\":{\"type\":50},"
                + "\"h\":{\"type\":150,\"pluginName\":\"host\"},\"b\":{\"type\":200,\"pluginName\":\"base\"}}";
        // Makes the log app's activity resolvable; the logging check below depends on this.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.zenrotor.openlogapp", "com.zenrotor.openlogapp.MainActivity"));
        // Plugin files live in a directory named LOG_TAG beside files. Empty files are enough for
        // these checks.
        File dir = new File(app.getFilesDir().getParentFile(), PluginManager.LOG_TAG);
        dir.mkdirs();
        for (String key : new String[]{"a", "b", "c", "h"}) {
            new File(dir, key).createNewFile();
        }
        HostLink.linked = null;
        // c, type 300, loads last, so it is the loader linked to the host, and its parent is b.
        assertTrue(PluginLoader.loadPlugins(app, json, HostLink.class));
        assertTrue(HostLink.linked.toString().contains(new File(dir, "c").getPath()));
        assertTrue(HostLink.linked.getParent().toString().contains(new File(dir, "b").getPath()));
        // Each load is logged (the log switch is on since the log app's activity is present).
        StringBuilder loaded = new StringBuilder();
        String tail = PluginManager.LOG_TAG + "/";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(PluginManager.LOG_TAG)) {
            if (item.msg.startsWith("添加一个插件")) {
                // The character right after LOG_TAG/ in the message is the plugin's file name.
                loaded.append(item.msg.charAt(item.msg.indexOf(tail) + tail.length()));
            } else if (item.msg.startsWith("宿主插件的父classloader")) {
                assertTrue(item.msg.endsWith(app.getClassLoader().toString()));
            }
        }
        // h, b and c load in ascending type order. a, of type 50, is never loaded.
        assertEquals("hbc", loaded.toString());
        // The chain ends at the app's loader, and a host activity lookup still finds the app's own
        // MainActivity.
        assertEquals(app.getClassLoader(), HostLink.linked.getParent().getParent());
        assertEquals(MainActivity.class, PluginManager.getInstance().getHostActivityClass(MainActivity.class.getName()));
    }

    /**
     * With only the host entry and the type 50 entry, the host link is given the app's loader
     * directly.
     */
    @Test
    public void withoutOrdinaryPluginsTheHostLinksTheAppsLoader() {
        Context app = RuntimeEnvironment.getApplication();
        HostLink.linked = null;
        assertTrue(PluginLoader.loadPlugins(app, "{\"h\":{\"type\":150},\"a\":{\"type\":50}}", HostLink.class));
        assertEquals(app.getClassLoader(), HostLink.linked);
    }

    @Test
    public void badJsonFailsBeforeAnyLoad() {
        HostLink.linked = null;
        // The JSON breaks off mid-value; loadPlugins returns false and initHostLinkPlugin is never
        // called.
        assertFalse(PluginLoader.loadPlugins(RuntimeEnvironment.getApplication(), "{\"a\":{\"type\":", HostLink.class));
        assertNull(HostLink.linked);
    }
}
