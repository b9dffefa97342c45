/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded reward video. Showing it
 * plays onAdShow, onRewardVerify, onVideoComplete and onAdClose on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

class RewardVideoAdImpl extends TtAd implements TTRewardVideoAd {

    /** The material, at the field the project reads on a reward video. */
    private final Material b;
    private RewardAdInteractionListener interactionListener;

    RewardVideoAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
        b = new Material(adSlot.codeId);
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow();
                interactionListener.onRewardVerify(true, 1, "reward");
                interactionListener.onVideoComplete();
                interactionListener.onAdClose();
            }
        });
    }
}
