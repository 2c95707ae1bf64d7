package com.zenrotor.dl.dl;

import android.app.Activity;

/**
 * Base of the SDK's own screens. Here the screens run in the host app itself, so {@code that} is
 * simply the activity.
 */
public class DLBasePluginActivity extends Activity {
    protected Activity that = this;

    /**
     * Back handling: finishes the screen when true, keeps it open when false.
     */
    public void setBackFinish(boolean finish) {
        if (finish) {
            finish();
        }
    }
}
