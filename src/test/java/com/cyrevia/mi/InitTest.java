/*
 * Checks launch against the local server. A normal start shows initSuccess with 200 and asks for
 * the login screen through MasterActivity with the login action; a refused startup shows initError
 * 500.
 */
package com.cyrevia.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenrotor.sdkmaster.ui.activity.MasterActivity;

import org.junit.Test;

public class InitTest extends SdkTestBase {

    @Test
    public void launcherInitialisesAgainstServer() throws Exception {
        MainActivity app = launch();
        System.out.println(app.status.getText());

        assertTrue(app.status.getText().toString().contains("initSuccess 200 初始化成功！"));
        // The first activity asked for after init is the login request.
        Intent login = nextStarted(app);
        assertEquals(MasterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("com.xdw.hs.login", login.getAction());
        System.out.println("login screen asked for: " + login.getAction());
    }

    @Test
    public void refusedStartupReachesInitError() throws Exception {
        // Makes the server refuse startup, so init reports an error.
        server.setStartupRefused(true);
        MainActivity app = launch();

        assertTrue(app.status.getText().toString(), app.status.getText().toString().startsWith("initError 500"));
    }
}
