/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded reward video ad. Showing it plays
 * onVideoPlayStart, onRewardVerify, onVideoPlayEnd, onPageDismiss, each posted to the main looper.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class KsRewardVideoAd extends KsAd<KsRewardVideoAd.RewardAdInteractionListener> {

    /** The ad's material. */
    private final AdInfo c;

    KsRewardVideoAd(AdTemplate template) {
        c = template.adInfoList.get(0);
    }

    public int getInteractionType() {
        return c.adBaseInfo.adOperationType;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The config may be null (defaults). */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        play(RewardAdInteractionListener::onVideoPlayStart, RewardAdInteractionListener::onRewardVerify,
                RewardAdInteractionListener::onVideoPlayEnd, RewardAdInteractionListener::onPageDismiss);
    }

    public interface RewardAdInteractionListener {
        void onVideoPlayStart();

        void onAdClicked();

        void onRewardVerify();

        void onVideoPlayEnd();

        void onPageDismiss();
    }
}
