/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): declares what the project calls on this ad
 * type, plus the one call with which the app shows a loaded ad.
 */
package com.liquid.union.sdk;

import android.app.Activity;

import ad.bridge.AdInfo;

public interface UnionFullScreenVideoAd {

    AdInfo getAdInfo();

    String getCacheTime();

    /** Shows the loaded ad; its events reach the given listener. */
    void show(Activity activity, FullScreenVideoAdInteractionListener listener);

    interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }

    interface UnionFullScreenVideoAdListener {
        void onLoad(UnionFullScreenVideoAd ad);

        void onError(int code, String message);
    }
}
