/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): the SDK entry. Starting it checks the app id
 * and key given in the options.
 */
package com.sigmob.windad;

import android.content.Context;
import android.text.TextUtils;

public class WindAds {

    private static final WindAds INSTANCE = new WindAds();

    private boolean debugEnable;

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    /** True when the options carry both an app id and an app key. */
    public boolean startWithOptions(Context context, WindAdOptions options) {
        return !TextUtils.isEmpty(options.getAppId()) && !TextUtils.isEmpty(options.getAppKey());
    }

    public void setDebugEnable(boolean debugEnable) {
        this.debugEnable = debugEnable;
    }
}
