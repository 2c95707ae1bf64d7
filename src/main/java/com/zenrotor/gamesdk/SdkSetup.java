package com.zenrotor.gamesdk;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.storage.UserTokenStore;

/**
 * Readies what the init flow reads before SdkNative runs: the user token store.
 */
public class SdkSetup {
    private SdkSetup() {
    }

    public static SdkSetup getInstance() {
        return Holder.INSTANCE;
    }

    public void prepare() {
        UserTokenStore.init(Utils.getApp());
    }

    private static class Holder {
        private static final SdkSetup INSTANCE = new SdkSetup();
    }
}
