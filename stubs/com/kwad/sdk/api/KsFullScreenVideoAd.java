/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded full-screen video ad. Showing it plays
 * onVideoPlayStart, onVideoPlayEnd, onPageDismiss, each posted to the main looper.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class KsFullScreenVideoAd extends KsAd<KsFullScreenVideoAd.FullScreenVideoAdInteractionListener> {

    /** The ad's material. */
    private final AdInfo b;

    KsFullScreenVideoAd(AdTemplate template) {
        b = template.adInfoList.get(0);
    }

    public int getInteractionType() {
        return b.adBaseInfo.adOperationType;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The config may be null (defaults). */
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(FullScreenVideoAdInteractionListener::onVideoPlayStart, FullScreenVideoAdInteractionListener::onVideoPlayEnd,
                FullScreenVideoAdInteractionListener::onPageDismiss);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onVideoPlayStart();

        void onAdClicked();

        void onVideoPlayEnd();

        void onPageDismiss();
    }
}
