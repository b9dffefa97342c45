/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): declares what the project calls on this ad
 * type, plus the one call with which the app shows a loaded ad.
 */
package com.liquid.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface UnionFeedAd {

    InteractionListener getInteractionListener();

    DislikeCallback getDislikeCallback();

    /** Puts the ad's view into the container; its events reach the given listeners. */
    boolean render(ViewGroup container, InteractionListener listener, DislikeCallback dislikeCallback);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    interface DislikeCallback {
        void onSelected(int position, String value, boolean enforce);
    }

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> ads);

        void onError(int code, String message);
    }
}
