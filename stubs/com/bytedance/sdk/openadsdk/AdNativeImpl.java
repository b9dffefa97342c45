/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): the loader behind TTAdNative. A
 * request with a non-empty code id fills (adCount ads for the list loads, at least one); an empty
 * one answers "no ad" through onError. Answers are posted to the main looper.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

class AdNativeImpl implements TTAdNative {

    static final int NO_AD = 404;

    private final Context context;

    AdNativeImpl(Context context) {
        this.context = context;
    }

    /**
     * The timeout argument is ignored and the answer is posted at once with no network request,
     * whereas the real SDK fetches the ad over the network and fails the load once the timeout
     * passes.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, listener::onError, () -> listener.onSplashAdLoad(new SplashAdImpl(context, adSlot)));
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            TTRewardVideoAd ad = new RewardVideoAdImpl(context, adSlot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            TTFullScreenVideoAd ad = new FullScreenVideoAdImpl(context, adSlot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onDrawFeedAdLoad(ads(adSlot, slot -> new DrawFeedAdImpl(context, slot))));
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onNativeExpressAdLoad(ads(adSlot, slot -> new NativeExpressAdImpl(context, slot))));
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        answer(adSlot, listener::onError, () -> listener.onFeedAdLoad(ads(adSlot, slot -> new FeedAdImpl(context, slot))));
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadNativeExpressAd(adSlot, listener);
    }

    private interface ErrorCallback {
        void onError(int code, String message);
    }

    /** Posts the fill for a non-empty code id, else "no ad" through onError. */
    private void answer(AdSlot adSlot, ErrorCallback error, Runnable fill) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adSlot.codeId)) {
                error.onError(NO_AD, "no ad for an empty code id");
            } else {
                fill.run();
            }
        });
    }

    private static <T> List<T> ads(AdSlot adSlot, Function<AdSlot, T> newAd) {
        List<T> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
            ads.add(newAd.apply(adSlot));
        }
        return ads;
    }
}
