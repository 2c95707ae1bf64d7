/*
 * Opens the system share chooser with the msgText extra as plain text, then finishes at once
 * without setting any content view of its own.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenrotor.dl.dl.DLBasePluginActivity;

/**
 * 分享：把游戏传来的文字交给系统的分享选择框。
 */
public class SelectShareTypeActivity extends DLBasePluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String msgText = getIntent().getStringExtra("msgText");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, msgText);
        startActivity(Intent.createChooser(send, "分享到"));
        // Finishing right after startActivity leaves only the chooser on screen.
        finish();
    }
}
