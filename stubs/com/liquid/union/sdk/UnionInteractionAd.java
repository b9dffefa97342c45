/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): declares what the project calls on this ad
 * type, plus the one call with which the app shows a loaded ad.
 */
package com.liquid.union.sdk;

import android.app.Activity;
import android.view.View;

import java.util.List;

import ad.bridge.AdInfo;

public interface UnionInteractionAd {

    AdInfo getAdInfo();

    /** Shows the loaded ad; its events reach the given listener. */
    void show(Activity activity, InteractionListener listener);

    interface InteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);

        void onAdClose();

        void onRenderFail(View view, String message, int code);
    }

    interface UnionInteractionAdListener {
        void onLoad(List<UnionInteractionAd> ads);

        void onError(int code, String message);
    }
}
