/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the queue of clicked ads waiting for their
 * app to be installed, by package name. Ads without a package name are not queued.
 */
package com.liquid.union.sdk.receiver;

import android.text.TextUtils;

import com.liquid.adx.sdk.tracker.report.util.BLogger;

import java.util.LinkedHashMap;
import java.util.Map;

import ad.bridge.AdInfo;

public class InstalledReceiver {

    private static final Map<String, AdInfo> installQueue = new LinkedHashMap<>();

    public static synchronized void addToInstallQueue(String packageName, AdInfo adInfo) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        installQueue.put(packageName, adInfo);
        BLogger.d("InstalledReceiver", "queued " + packageName);
    }
}
