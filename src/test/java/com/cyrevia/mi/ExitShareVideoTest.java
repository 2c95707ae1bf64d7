/*
 * Launches the sample game and drives three SDK screens. The exit dialog's confirm, cancel and
 * close buttons must each dismiss it and report to the game's listener, with close reporting as
 * cancel. The share text must reach a chooser started through SelectShareTypeActivity. The video's
 * skip button must end playback, tell the game and empty the host layout. heard collects what the
 * listeners were told.
 */
package com.cyrevia.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrotor.gamesdk.listener.OnDialogListener;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.activity.MyVideo;
import com.zenrotor.sdkmaster.ui.activity.PlayVideoActivity;
import com.zenrotor.sdkmaster.ui.activity.SelectShareTypeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

public class ExitShareVideoTest extends SdkTestBase {
    private final StringBuilder heard = new StringBuilder();

    /**
     * Finds views whose text contains the given text, so dialog messages and the skip button are
     * found without knowing their ids. Returns the first one, or null.
     */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    /** Shows the exit dialog with the message, clicks the button, returns what the game heard. */
    private String exitAnd(MainActivity app, int button) {
        // Cleared per dialog so each call returns only its own answer.
        heard.setLength(0);
        InnerSdkManager.getInstance().showDialog(app, "确定退出游戏吗？", new OnDialogListener() {
            @Override
            public void onConfirm() {
                heard.append("confirm");
            }

            @Override
            public void onCancel() {
                heard.append("cancel");
            }
        });
        // ShadowDialog keeps the most recently shown dialog, which is the one showDialog just
        // opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(withText(dialog.getWindow().getDecorView(), "确定退出游戏吗？"));
        dialog.findViewById(button).performClick();
        // Every button, close included, must dismiss the dialog.
        assertFalse(dialog.isShowing());
        return heard.toString();
    }

    @Test
    public void exitDialogButtonsReachGame() throws Exception {
        MainActivity app = launch();
        assertEquals("confirm", exitAnd(app, R.id.but_confirm));
        assertEquals("cancel", exitAnd(app, R.id.but_cancel));
        // The close button reports cancel, not a third answer.
        assertEquals("cancel", exitAnd(app, R.id.but_close));
    }

    @Test
    public void shareOpensChooserWithText() throws Exception {
        MainActivity app = launch();
        InnerSdkManager.getInstance().openShareType("一起来玩");
        // Runs posted work so the start request from openShareType is recorded.
        ShadowLooper.idleMainLooper();
        Intent asked;
        // Earlier start requests, such as the login screen asked for at launch, are skipped until
        // the share screen's intent turns up.
        do {
            asked = nextStarted(app);
        } while (!SelectShareTypeActivity.class.getName().equals(asked.getComponent().getClassName()));
        // Opening the share screen with that intent should make it start a chooser wrapping an
        // ACTION_SEND intent that carries the text.
        Intent chooser = nextStarted(open(SelectShareTypeActivity.class, asked));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("一起来玩", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void skipEndsVideoAndTellsGame() throws Exception {
        MainActivity app = launch();
        ViewGroup layout = new RelativeLayout(app);
        // The video activity is created directly and only given a host layout; the system does not
        // start it.
        PlayVideoActivity video = new PlayVideoActivity();
        video.setQuickRegisterListener(new MyVideo.OnPlayVideoListener() {
            @Override
            public void onPlayVideoCompletion() {
                heard.append("done");
            }
        }, app, layout);
        video.loadVideo("splash.mp4");
        // Loading adds two children to the layout, with the MyVideo player first.
        assertEquals(2, layout.getChildCount());
        assertEquals(MyVideo.class, layout.getChildAt(0).getClass());

        // Skip must call the completion listener and remove both children.
        withText(layout, "跳过").performClick();
        assertEquals("done", heard.toString());
        assertEquals(0, layout.getChildCount());
    }
}
