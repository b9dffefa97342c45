/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the event reporter. Each event is written to
 * logcat (tag "ReportHandler") with its name and params; null params and values are allowed.
 */
package com.liquid.adx.sdk.tracker;

import android.util.Log;

import java.util.Map;

public class ReportHandler {

    public static final String TAG = "ReportHandler";

    public static void onEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, eventName + " " + params);
    }
}
