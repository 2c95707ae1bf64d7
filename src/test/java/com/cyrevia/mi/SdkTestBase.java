package com.cyrevia.mi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.game.sdk.so.AppConfig;

import gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

/**
 * Starts the stand-in game server (or uses -Dgame.server=host:port) and points the SDK at it, as
 * the README says; helpers to launch the app and wait for the SDK's answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected GameServer server;

    @Before
    public void pointSdkAtServer() throws Exception {
        String external = System.getProperty("game.server");
        if (external == null) {
            server = GameServer.start(0);
            external = "127.0.0.1:" + server.getPort();
        }
        AppConfig.httpsScheme = "http://";
        AppConfig.apiPrefix = "";
        AppConfig.domain = external;
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The launcher started as the system does; returns once init has answered. */
    protected static MainActivity launch() throws Exception {
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.status.getText().toString().contains("init");
            }
        });
        return app;
    }

    /** The next activity the SDK asked to start from the given activity, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Brings up the screen an intent asks for, as the system would. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
