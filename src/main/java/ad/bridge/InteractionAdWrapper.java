package ad.bridge;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionInteractionAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Interaction (interstitial) ad wrapper over several network ad objects. show dispatches on the ad
 * object held, since a loader builds this wrapper with a blank source.
 */
public class InteractionAdWrapper implements UnionInteractionAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionInteractionAd.InteractionListener interactionListener;
    private TTNativeExpressAd ttNativeExpressAd;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private UnionAdSlot adSlot;
    private KsInterstitialAd ksInterstitialAd;
    private UnifiedInterstitialAD unifiedInterstitialAD;

    /**
     * The loader has sent ad_show already (unless preloading), so preload is not kept.
     */
    public InteractionAdWrapper(KsInterstitialAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksInterstitialAd = ad;
        adInfo = info;
        adSlot = slot;
    }

    /**
     * The loader has sent ad_show already (unless preloading), so preload is not kept.
     */
    public InteractionAdWrapper(TTNativeExpressAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttNativeExpressAd = ad;
        adInfo = info;
        adSlot = slot;
    }

    public InteractionAdWrapper(TTFullScreenVideoAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttFullScreenVideoAd = ad;
        adInfo = info;
        adSlot = slot;
    }

    public InteractionAdWrapper(AdInfo adInfo, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        unifiedInterstitialAD = ad;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    public UnionInteractionAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Binds the KS listener: each event is reported, then passed to the app's listener. A click on
     * a download ad caches its info for the install report; the close asks for one more
     * interaction ad for the slot.
     */
    private void bindKsListener(KsInterstitialAd ad) {
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            private long showTime;
            private boolean downloadStart = false;

            @Override
            public void onAdShow() {
                showTime = System.currentTimeMillis();
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(null);
                }
            }

            @Override
            public void onAdClicked() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    KsAdManager.putAdCache(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (interactionListener != null) {
                    interactionListener.onAdClick(null);
                }
            }

            @Override
            public void onAdClosed() {
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                AdEventReporter.reportAdClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                AdPreloader.getInstance().preloadInteractionAdWf(adSlot);
            }
        });
    }

    /**
     * Binds the TT listener of an express ad: each event is reported, then passed to the app's
     * listener. A click on a download ad caches its info for the install report; the close asks
     * for one more interaction ad for the slot.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            private long showTime;
            private boolean downloadStart = false;

            @Override
            public void onAdShow(View view, int type) {
                showTime = System.currentTimeMillis();
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    AdSdkBridge.cacheAdData(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdDismiss() {
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                AdEventReporter.reportAdClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                AdPreloader.getInstance().preloadInteractionAdWf(adSlot);
            }
        });
    }

    /**
     * Binds the TT listener of a full-screen video shown as an interaction ad, as the express one.
     */
    private void bindTtListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            private long showTime;
            private boolean downloadStart = false;

            @Override
            public void onAdShow() {
                showTime = System.currentTimeMillis();
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(null);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    AdSdkBridge.cacheAdData(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (interactionListener != null) {
                    interactionListener.onAdClick(null);
                }
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportAdComplete(adInfo);
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportAdSkip(adInfo);
            }

            @Override
            public void onAdClose() {
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                AdEventReporter.reportAdClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
                AdPreloader.getInstance().preloadInteractionAdWf(adSlot);
            }
        });
    }

    /**
     * Keeps the listener, then shows the ad object held.
     */
    @Override
    public void show(Activity activity, UnionInteractionAd.InteractionListener listener) {
        interactionListener = listener;
        if (unifiedInterstitialAD != null) {
            // The GDT loader's listener reports and passes the events on.
            AdBridge.showInterstitialWithInfo(unifiedInterstitialAD, adInfo, activity);
            return;
        }
        if (ttNativeExpressAd != null) {
            bindTtListener(ttNativeExpressAd);
            ttNativeExpressAd.showInteractionExpressAd(activity);
            return;
        }
        if (ttFullScreenVideoAd != null) {
            bindTtListener(ttFullScreenVideoAd);
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            return;
        }
        if (ksInterstitialAd != null) {
            bindKsListener(ksInterstitialAd);
            KsAdManager.showInterstitialAd(ksInterstitialAd, adInfo, activity);
            return;
        }
    }
}
