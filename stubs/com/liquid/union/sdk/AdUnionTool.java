/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the union side's settings. Its context is
 * the one given to the ADX's AdTool.initialize (null before).
 */
package com.liquid.union.sdk;

import android.content.Context;

import com.liquid.adx.sdk.AdTool;

public class AdUnionTool {

    private static final AdUnionTool adTool = new AdUnionTool();

    private boolean downloadDialogShow;

    public static AdUnionTool getAdTool() {
        return adTool;
    }

    public Context getContext() {
        return AdTool.getAdTool().getContext();
    }

    /** Whether a download ad asks before it starts downloading. */
    public boolean isDownloadDialogShow() {
        return downloadDialogShow;
    }
}
