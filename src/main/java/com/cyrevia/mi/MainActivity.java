/*
 * Builds a screen that is a single TextView, registers login and logout listeners on the shared
 * SDK manager, and then initialises the SDK with this activity. Every callback goes through
 * report, which writes the line to the log and adds it to the screen. The listeners are set before
 * initSdk, so they are in place by the time init can finish.
 */
package com.cyrevia.mi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

/**
 * The app's launcher: sets the SDK going as a game does, and shows what the SDK reports to the game.
 */
public class MainActivity extends Activity {
    /**
     * Assigned in onCreate before any listener is registered, so report always has a view to
     * append to.
     */
    public TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);

        final InnerSdkManager sdk = InnerSdkManager.getInstance();
        sdk.setLoginListener(new OnLoginListener() {
            @Override
            public void loginSuccess(LogincallBack data) {
                // Only mem_id is shown; uid, cp_user_token and authInfo are left out of the line.
                report("loginSuccess mem_id=" + data.mem_id);
            }

            @Override
            public void loginError(LoginErrorMsg error) {
                report("loginError " + error.code + " " + error.msg);
            }
        });
        sdk.setLogoutListener(new OnLogoutListener() {
            @Override
            public void logoutSuccess(int type, String code, String msg) {
                report("logoutSuccess " + code + " " + msg);
            }

            @Override
            public void logoutError(int type, String code, String msg) {
                report("logoutError " + code + " " + msg);
            }
        });
        sdk.initSdk(this, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                report("initSuccess " + code + " " + msg);
                // Runs only after init succeeds, so the master center never opens on initError.
                sdk.openMasterCenter();
            }

            @Override
            public void initError(String code, String msg) {
                report("initError " + code + " " + msg);
            }
        });
    }

    /**
     * Appends instead of replacing, so the screen keeps every reported line in the order it
     * arrived.
     */
    private void report(String line) {
        Log.i("MainActivity", line);
        status.append(line + "\n");
    }
}
