/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded interstitial ad. Showing it plays onAdShow then
 * onAdClosed, each posted to the main looper.
 */
package com.kwad.sdk.api;

import android.app.Activity;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsInterstitialAd extends KsAd<KsInterstitialAd.AdInteractionListener> {

    /** The ad's response. */
    private final AdTemplate b;

    KsInterstitialAd(AdTemplate template) {
        b = template;
    }

    public int getInteractionType() {
        return b.adInfoList.get(0).adBaseInfo.adOperationType;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        play(AdInteractionListener::onAdShow, AdInteractionListener::onAdClosed);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClosed();
    }
}
