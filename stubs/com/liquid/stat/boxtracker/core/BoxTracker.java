/*
 * Stand-in for the BoxTracker statistics SDK (com.liquid.stat.boxtracker): logs each event with
 * its params (logcat tag "BoxTracker").
 */
package com.liquid.stat.boxtracker.core;

import android.util.Log;

import java.util.Map;

public class BoxTracker {

    private static final String TAG = "BoxTracker";

    public static void trackEvent(String eventName, Map<String, String> params) {
        Log.i(TAG, "event " + eventName + " " + params);
    }

    public static void trackPageEnter(String page, Map<String, String> params) {
        Log.i(TAG, "page_enter " + page + " " + params);
    }

    public static void trackPageLeave(Map<String, String> params) {
        Log.i(TAG, "page_leave " + params);
    }
}
