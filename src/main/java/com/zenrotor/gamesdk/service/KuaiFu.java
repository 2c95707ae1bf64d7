/*
 * Connects a WebView's file inputs to the system file picker. init installs a WebChromeClient
 * whose file-chooser hook stores the page's callback and starts a picker for a result. The host
 * activity must forward its activity results to handleActivityResult, which hands the picked Uri,
 * or null, back to the page. At most one callback is pending, and deliver clears it before calling
 * it, so each page request is answered at most once.
 */
package com.zenrotor.gamesdk.service;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.blankj.utilcode.util.LogUtils;

/**
 * Customer-service page helper: lets the page's file inputs pick a file (e.g. a screenshot) and
 * hands the choice back to the page.
 */
public class KuaiFu {
    /**
     * Request code checked in handleActivityResult; results for any other code are ignored there.
     */
    public static final int REQUEST_FILE_CHOOSER = 0x4B46;

    private Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public KuaiFu(Activity activity) {
        this.activity = activity;
    }

    public void init(WebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Answers any still-pending request with null before taking the new one, so an
                // older page callback is not left unanswered.
                deliver(null);
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                String[] types = params != null ? params.getAcceptTypes() : null;
                intent.setType(types != null && types.length > 0 && types[0].length() > 0 ? types[0] : "*/*");
                try {
                    activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    LogUtils.e("no file chooser", e.getMessage());
                    // With no app to pick a file, the page is answered with null at once.
                    deliver(null);
                }
                // Returning true tells the WebView that this client takes the request and will
                // call the callback itself.
                return true;
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER) {
            return;
        }
        // A cancelled result, a missing Intent or a missing data Uri all deliver null. Only the
        // single data Uri is passed on, so several picked files are not returned.
        Uri uri = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        deliver(uri == null ? null : new Uri[]{uri});
    }

    /**
     * The chooser needs no runtime permission (ACTION_GET_CONTENT grants the chosen file), so no
     * request of this helper's is ever answered here.
     */
    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Call when the page goes away, so any pending callback receives null.
     */
    public void destroy() {
        deliver(null);
    }

    private void deliver(Uri[] result) {
        if (filePathCallback != null) {
            ValueCallback<Uri[]> callback = filePathCallback;
            // Cleared before the call, so a deliver triggered from inside the callback finds
            // nothing pending.
            filePathCallback = null;
            callback.onReceiveValue(result);
        }
    }
}
