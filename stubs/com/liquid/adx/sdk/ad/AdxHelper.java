/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): ADX helpers and the callback that
 * AdTool.initialize calls once the ADX settings are ready.
 */
package com.liquid.adx.sdk.ad;

import android.content.Context;
import android.text.TextUtils;

public class AdxHelper {

    /** True when the device goes through an HTTP proxy; false without a context. */
    public static boolean isWifiProxy(Context context) {
        if (context == null) {
            return false;
        }
        return !TextUtils.isEmpty(System.getProperty("http.proxyHost"));
    }

    public interface ConfigBack {
        /** The ADX settings (AdTool.getAdTool().getAdxManager()) are ready to be read. */
        void onConfigLoaded();
    }
}
