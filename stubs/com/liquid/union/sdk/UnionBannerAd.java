/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): declares what the project calls on this ad
 * type, plus the one call with which the app shows a loaded ad.
 */
package com.liquid.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface UnionBannerAd {

    /** Puts the banner's view into the container; its events reach the given listener. */
    boolean render(ViewGroup container, InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();
    }

    interface UnionBannerAdListener {
        void onLoad(List<UnionBannerAd> ads);

        void onError(int code, String message);
    }
}
