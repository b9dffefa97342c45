/*
 * Stand-in for the U-ROI ad statistics SDK (com.bytedance.uroi): logs (tag "UROIStatsSdk") what it
 * is given; events are logged with the app id given to init.
 */
package com.bytedance.uroi.sdk.stats;

import android.content.Context;
import android.util.Log;

import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;

public class UROIStatsSdk {

    public static final String TAG = "UROIStatsSdk";

    private static String appId;

    public static void init(Context context, String appId) {
        UROIStatsSdk.appId = appId;
        Log.i(TAG, "init appId=" + appId);
    }

    public static void openDebug(boolean debug) {
        Log.i(TAG, "openDebug " + debug);
    }

    public static void onAdEvent(UROIAdEvent event) {
        Log.i(TAG, "onAdEvent appId=" + appId + " " + event);
    }
}
