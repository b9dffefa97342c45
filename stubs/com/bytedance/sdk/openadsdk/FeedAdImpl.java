/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded self-rendered feed ad. Its
 * view is a plain frame (the media); registering a container gives onAdShow on the main looper,
 * and a click on the container gives onAdClicked.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

class FeedAdImpl extends TtAd implements TTFeedAd {

    /** The material, at the field the project reads on a feed ad (and, on its superclass, a draw ad). */
    private final Material b;
    private View adView;

    FeedAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
        b = new Material(adSlot.codeId);
    }

    @Override
    public View getAdView() {
        if (adView == null) {
            adView = new FrameLayout(context);
        }
        return adView;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, AdInteractionListener listener) {
        container.setOnClickListener(view -> listener.onAdClicked(container));
        post(() -> listener.onAdShow(container));
    }
}
