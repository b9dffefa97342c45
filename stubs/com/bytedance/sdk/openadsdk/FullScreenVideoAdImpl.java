/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded full-screen video. Showing it
 * plays onAdShow, onVideoComplete and onAdClose on the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;

class FullScreenVideoAdImpl extends TtAd implements TTFullScreenVideoAd {

    /** The material, at the field the project reads on a full-screen video. */
    private final Material b;
    private FullScreenVideoAdInteractionListener interactionListener;

    FullScreenVideoAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
        b = new Material(adSlot.codeId);
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow();
                interactionListener.onVideoComplete();
                interactionListener.onAdClose();
            }
        });
    }
}
