package com.zenrotor.sdkweb.view;

/**
 * What a web page's bridge talks to about its title bar and closing.
 */
public interface TitleHost {
    TitleView getTitleView();

    void onClose();
}
