/*
 * Stand-in for the appbox base utilities (com.appbox.baseutils): the device id. It is kept in
 * the library's own prefs; the first call stores ANDROID_ID there (a random UUID when the device
 * has none).
 */
package com.appbox.baseutils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GlobalConfig {

    private static final GlobalConfig INSTANCE = new GlobalConfig();

    public static GlobalConfig getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceId() {
        Context context = ActivityThread.currentApplication();
        SharedPreferences prefs = context.getSharedPreferences("appbox_base", Context.MODE_PRIVATE);
        String deviceId = prefs.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }
            prefs.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }
}
