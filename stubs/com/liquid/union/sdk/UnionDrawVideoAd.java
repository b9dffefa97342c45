/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): declares what the project calls on this ad
 * type, plus the one call with which the app shows a loaded ad.
 */
package com.liquid.union.sdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ad.bridge.AdInfo;

public interface UnionDrawVideoAd {

    void setAdInfo(AdInfo adInfo);

    /** Puts the ad's view into the container; its events reach the given listener. */
    boolean render(ViewGroup container, InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> ads);

        void onError(int code, String message);
    }
}
