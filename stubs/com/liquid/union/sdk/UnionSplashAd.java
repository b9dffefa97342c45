/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): the splash ad type, exactly what the
 * project's UnionSplashAdImpl overrides; render(ViewGroup) is the call that shows it.
 */
package com.liquid.union.sdk;

import android.view.View;
import android.view.ViewGroup;

public interface UnionSplashAd {

    ad.bridge.AdInfo getAdInfo();

    String getCacheTime();

    String getCpm();

    InteractionListener getInteractionListener();

    com.qq.e.ads.splash.SplashAD getSplashAD();

    com.bytedance.sdk.openadsdk.TTSplashAd getTTSplashAd();

    String getWfSort();

    boolean isValid();

    boolean render(ViewGroup container);

    void setAdInfo(ad.bridge.AdInfo adInfo);

    void setInteractionListener(InteractionListener listener);

    void setSplashAd(com.qq.e.ads.splash.SplashAD splashAD);

    String source();

    interface InteractionListener {
        void onAdClick(View view);

        void onAdShow(View view);

        void onAdSkip();

        void onAdTimeOver();
    }

    interface UnionSplashAdListener {
        void onLoad(UnionSplashAd ad);

        void onError(int code, String message);

        void onTimeout();

        boolean isSupportZoomOut();

        void onZoomOut();
    }
}
