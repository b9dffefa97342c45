/*
 * Stand-in for the TG ad SDK (com.soulgame.sgsdk.tgsdklib): a static SDK that starts with the app
 * id from the manifest's TGSDK_APPID meta-data, preloads the app's ads (one for each scene, i.e.
 * unit id), and shows them. An ad can be shown once a preload has succeeded and the scene id is
 * non-empty; a show plays show success, then close with the reward granted, to the listener set
 * last. Callbacks are posted to the main looper.
 */
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class TGSDK {

    /** The channel of showAd(Activity, String). */
    private static final String DEFAULT_CHANNEL = "yomob";

    private static final Map<String, String> sdkConfig = new HashMap<>();
    private static String appId;
    private static boolean preloaded;
    private static boolean debugModel;
    private static String gdprConsentStatus;
    private static String ageRestrictedUser;
    private static ITGADListener adListener;

    public static void setDebugModel(boolean debug) {
        debugModel = debug;
    }

    public static void setSDKConfig(String key, String value) {
        sdkConfig.put(key, value);
    }

    public static void setUserGDPRConsentStatus(String status) {
        gdprConsentStatus = status;
    }

    public static void setIsAgeRestrictedUser(String restricted) {
        ageRestrictedUser = restricted;
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    /** Reads the app id from the TGSDK_APPID meta-data; fails when it is missing. */
    public static void initialize(Activity activity, TGSDKServiceResultCallBack callBack) {
        String id = null;
        try {
            ApplicationInfo app = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                id = app.metaData.getString("TGSDK_APPID");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        String found = id;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(found)) {
                callBack.onFailure(null, "TGSDK_APPID missing");
            } else {
                appId = found;
                callBack.onSuccess(null, Collections.singletonMap("appid", found));
            }
        });
    }

    /** Loads the app's ads; fails before the SDK has started. */
    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (appId == null) {
                listener.onPreloadFailed("", "not initialized");
                return;
            }
            preloaded = true;
            listener.onVideoADLoaded("");
            listener.onPreloadSuccess("");
        });
    }

    public static boolean couldShowAd(String scene) {
        return preloaded && !TextUtils.isEmpty(scene);
    }

    public static boolean couldShowAd(String scene, String channel) {
        return couldShowAd(scene) && !TextUtils.isEmpty(channel);
    }

    public static void showAd(Activity activity, String scene) {
        showAd(activity, scene, DEFAULT_CHANNEL);
    }

    public static void showAd(Activity activity, String scene, String channel) {
        ITGADListener listener = adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!couldShowAd(scene, channel)) {
                listener.onShowFailed(scene, channel, "no ad");
                return;
            }
            listener.onShowSuccess(scene, channel);
            listener.onADClose(scene, channel, true);
        });
    }
}
