/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): what its video ads share. A load with a
 * non-empty unit id fills, an empty one fails; callbacks are posted to the main looper. Each ad keeps
 * its product model in its own field "mAdProd", where the project reads it.
 */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

abstract class VideoAd {

    final String unitId;

    VideoAd(String unitId) {
        this.unitId = unitId;
    }

    /** Posts the load: an empty unit id answers failed with "no ad", any other runs filled. */
    void load(Consumer<String> failed, Runnable filled) {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                failed.accept("no ad");
                return;
            }
            filled.run();
        });
    }

    /** Posts a loaded ad's callbacks; before a fill (no product model yet) it does nothing. */
    void show(Object prod, Runnable callbacks) {
        if (prod != null) {
            post(callbacks);
        }
    }

    private static void post(Runnable callbacks) {
        new Handler(Looper.getMainLooper()).post(callbacks);
    }
}
