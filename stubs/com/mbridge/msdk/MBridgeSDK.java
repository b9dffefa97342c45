/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the SDK, started with the app id and key.
 * Start succeeds when both are non-empty; the result is posted to the main looper.
 */
package com.mbridge.msdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {

    private static final String APP_ID = "appId";
    private static final String APP_KEY = "appKey";

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put(APP_ID, appId);
        config.put(APP_KEY, appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context, SDKInitStatusListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(config.get(APP_ID)) || TextUtils.isEmpty(config.get(APP_KEY))) {
                listener.onInitFail("app id or key missing");
            } else {
                listener.onInitSuccess();
            }
        });
    }
}
