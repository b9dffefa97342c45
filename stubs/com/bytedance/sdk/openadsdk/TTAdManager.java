/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): the manager TTAdSdk.getAdManager()
 * hands out (the project never names its type).
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {

    /** A loader whose ad views use the given context (the current activity). */
    TTAdNative createAdNative(Context context);
}
