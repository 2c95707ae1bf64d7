/*
 * Drives a required update through a launched MainActivity. The test server offers a newer
 * version, and the test waits for the update dialog, which cannot be cancelled. It stops the
 * server so the first download fails, then brings the server back on the same port. Finally it
 * checks the downloaded apk and the install intent. The same dialog and message view are used
 * across both clicks, so the dialog must survive a failed download and then show progress.
 */
package com.cyrevia.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

/** A required update leaves init unfinished for the rest of the process, so it has a class of its own. */
public class UpdateTest extends SdkTestBase {

    @Test
    public void updateOnOfferIsRequiredAndDownloadsFromServer() throws Exception {
        server.setLatestVersion("1.0.12", "修复了已知问题"); // the app is 1.0.11
        final MainActivity app = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        final AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        final TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("修复了已知问题", message.getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        // The game's status text stays empty: while the update is on offer, no init result has
        // reached the game.
        assertEquals("", app.status.getText().toString());

        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("立即更新", update.getText().toString());
        // The port is kept so that listen(port) can bring the server back at the address the SDK
        // already uses.
        int port = server.getPort();
        server.stop(); // the first try fails: the dialog is back, ready for another
        update.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(dialog.isShowing());
        assertEquals("修复了已知问题", message.getText().toString());
        assertTrue(update.isEnabled());

        server.listen(port);
        update.performClick();
        // A one-slot array lets the anonymous Callable hand the started intent back, and
        // nextStarted is polled until it returns one.
        final Intent[] install = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (install[0] = nextStarted(app)) != null;
            }
        });
        // Only one download reached the server, because the failed first click was made while the
        // server was stopped.
        assertEquals(1, server.getDownloads());
        assertEquals("正在下载：100%", message.getText().toString());
        // the apk stays in the app's own files, handed to the installer through its provider
        assertEquals(16 * 1024, new File(app.getFilesDir(), "updateAPK/app_sdjtest.apk").length());
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The installer gets a content URI rather than a file path, so it needs the read-grant
        // flag checked next.
        assertEquals("content://com.cyrevia.mi.fileprovider/update/app_sdjtest.apk", install[0].getData().toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
