/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata): logs each event with its
 * value and params (logcat tag "TalkingData").
 */
package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class TalkingDataSDK {

    public static void onEvent(Context context, String eventName, double value, Map<String, Object> params) {
        Log.i("TalkingData", "event " + eventName + " " + value + " " + params);
    }
}
