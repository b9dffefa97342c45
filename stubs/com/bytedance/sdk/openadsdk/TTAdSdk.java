/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): start-up and the ad manager. init keeps
 * the app context (ad views fall back to it) and answers success on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdSdk {

    /** The app context given at init; ad views use it when no activity was given. */
    static Context appContext;

    public static void init(Context context, TTAdConfig config, final InitCallback callback) {
        init(context, config);
        new Handler(Looper.getMainLooper()).post(() -> callback.success());
    }

    public static void init(Context context, TTAdConfig config) {
        appContext = context.getApplicationContext();
    }

    public static TTAdManager getAdManager() {
        return context -> new AdNativeImpl(context != null ? context : appContext);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
