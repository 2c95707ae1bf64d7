/*
 * Through SdkTestBase, this test launches the app with yesterday's init time and an error log on
 * disk, then checks the server's last recorded event and that the log file is gone.
 */
package com.cyrevia.mi;

import static org.junit.Assert.assertEquals;

import app.sdk.base.io.storage.StorageManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** The first init of a day uploads the stored error log and clears it on success. */
public class ErrorLogUploadTest extends SdkTestBase {

    @Test
    public void errorLogOfAnEarlierDayIsUploadedAndCleared() throws Exception {
        // 86400000 ms is 24 hours, so the saved init time falls on an earlier calendar day.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.zenrotor.huounion.sdk.pref", 0).edit()
                .putLong("pref_last_init_time", System.currentTimeMillis() - 86400000L).commit();
        StorageManager.getInstance().saveData("crash in level 3");
        launch();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls until readData returns null, which shows the upload has finished and the
                // log was cleared.
                return StorageManager.getInstance().readData() == null;
            }
        });

        // The upload is the last event the server recorded; it carries the request path and the
        // log text.
        Map<String, String> crash = server.getEvents().get(server.getEvents().size() - 1);
        assertEquals("/v8/app/crash", crash.get("path"));
        assertEquals("crash in level 3", crash.get("log"));
        assertEquals(null, StorageManager.getInstance().readData());
    }
}
