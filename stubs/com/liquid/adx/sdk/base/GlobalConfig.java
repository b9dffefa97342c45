/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the device ids given to AdTool.initialize.
 */
package com.liquid.adx.sdk.base;

import android.content.Context;

import com.liquid.adx.sdk.AdTool;

public class GlobalConfig {

    public static String getDeviceId(Context context) {
        return AdTool.getAdTool().getDeviceId();
    }

    public static String getOAID() {
        return AdTool.getAdTool().getOaid();
    }
}
