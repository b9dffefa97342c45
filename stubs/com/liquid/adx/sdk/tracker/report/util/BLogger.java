/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the SDK's logger, writing to logcat. The flag
 * of the three-argument forms does not change what is written.
 */
package com.liquid.adx.sdk.tracker.report.util;

import android.util.Log;

public class BLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, boolean flag) {
        d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, boolean flag) {
        e(tag, msg);
    }
}
