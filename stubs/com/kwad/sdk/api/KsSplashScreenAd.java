/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded splash ad. getView gives a real View (child 0
 * is its skip button) and plays onAdShowStart then onAdShowEnd, posted to the main looper; a click
 * on the view calls onAdClicked, on the skip button onSkippedAd (and the end is not played). Without
 * an Activity to show in, it plays onAdShowError instead.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsSplashScreenAd {

    /** Error code of a splash that has no Activity to show in. */
    static final int ERROR_NO_ACTIVITY = 40002;

    /** The ad's response. */
    private final AdTemplate c;

    KsSplashScreenAd(AdTemplate template) {
        c = template;
    }

    public int getInteractionType() {
        return c.adInfoList.get(0).adBaseInfo.adOperationType;
    }

    public View getView(Context context, final SplashScreenAdInteractionListener listener) {
        FrameLayout view = new FrameLayout(context != null ? context : KsAdSDK.getContext());
        if (!(context instanceof Activity)) {
            KsAdSDK.post(() -> listener.onAdShowError(ERROR_NO_ACTIVITY, "no activity to show the splash in"));
            return view;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable end = listener::onAdShowEnd;
        View skip = new View(context);
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(end);
            listener.onSkippedAd();
        });
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        view.setOnClickListener(v -> listener.onAdClicked());
        handler.post(listener::onAdShowStart);
        handler.post(end);
        return view;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onAdShowError(int code, String extra);

        void onSkippedAd();

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogCancel();
    }
}
