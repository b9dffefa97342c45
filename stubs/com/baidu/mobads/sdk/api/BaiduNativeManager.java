/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): loads feed ads for a unit id. A
 * non-empty unit id fills with one ad, an empty one answers "no ad"; callbacks are posted to the
 * main looper.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

public class BaiduNativeManager {

    private static final int NO_AD = 1;

    private final String unitId;

    public BaiduNativeManager(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onNoAd(NO_AD, "no ad");
            } else {
                listener.onNativeLoad(Collections.singletonList(new NativeResponse(unitId)));
            }
        });
    }

    public interface FeedAdListener {
        void onLpClosed();

        void onNativeFail(int reason, String message);

        void onNativeLoad(List<NativeResponse> list);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onNoAd(int resultCode, String reason);
    }
}
