package com.zenrotor.sdkweb.view;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The SDK's web view: JavaScript and DOM storage on, links open inside it. It holds the title line
 * the page may set; a screen that wants it shown adds {@link #getTitleView()} to its layout.
 */
public class HuoWebView extends WebView implements TitleHost {
    private TitleView titleView;

    public HuoWebView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        titleView = new TitleView(context);
    }

    @Override
    public TitleView getTitleView() {
        return titleView;
    }

    /**
     * Called from the page's thread just before the bridge finishes the activity; the activity's
     * own teardown releases the view, so nothing is done here.
     */
    @Override
    public void onClose() {
    }
}
