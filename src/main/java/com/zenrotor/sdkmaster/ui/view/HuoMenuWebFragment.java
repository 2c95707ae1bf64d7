/*
 * Float-menu tab that hosts one HuoWebView, optionally topped by its title view, and loads the URL
 * given at creation. A JsBridge wired to a UserHandler is exposed to the page as the JavaScript
 * object huo, and the web view is detached and destroyed when the fragment's view goes away.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenrotor.sdkmaster.model.UserHandler;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkweb.view.HuoWebView;

import core.sdk.web.bridge.JsBridge;

/**
 * A float menu tab showing one web page, with the JS bridge the SDK's pages use.
 */
public class HuoMenuWebFragment extends Fragment {
    /**
     * Argument keys; newInstance writes them and onCreateView reads them, so both must use these
     * same constants.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_SHOW_TITLE = "showTitle";

    private HuoWebView webView;

    /**
     * @param showTitle when true the page's title line (set by the page) is shown above it
     */
    public static HuoMenuWebFragment newInstance(String url, boolean showTitle) {
        // The values go in the arguments Bundle rather than in fields, so they survive the system
        // recreating the fragment.
        HuoMenuWebFragment fragment = new HuoMenuWebFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putBoolean(KEY_SHOW_TITLE, showTitle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setId(ID.next());
        root.setOrientation(LinearLayout.VERTICAL);

        webView = new HuoWebView(getActivity());
        webView.setId(ID.next());
        // The title view is a separate child of root placed above the web view, and it is added
        // only when showTitle was true.
        if (getArguments().getBoolean(KEY_SHOW_TITLE)) {
            webView.getTitleView().setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getActivity(), 50f)));
            root.addView(webView.getTitleView());
        }
        // Height 0 with weight 1 makes the web view fill whatever height the optional 50dp title
        // leaves.
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(webView);

        JsBridge bridge = new JsBridge(getActivity(), webView, "andsdk");
        bridge.setSdkListener(new UserHandler(getActivity()));
        // Registered before loadUrl so the page can reach huo from its first script.
        webView.addJavascriptInterface(bridge, "huo");
        webView.loadUrl(getArguments().getString(KEY_URL));
        return root;
    }

    @Override
    public void onDestroyView() {
        // The null check makes a repeated call harmless; the view is detached from its parent
        // before it is destroyed.
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Cleared so nothing touches the destroyed web view afterwards.
            webView = null;
        }
        super.onDestroyView();
    }
}
