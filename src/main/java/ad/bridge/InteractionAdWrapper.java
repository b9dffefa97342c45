package ad.bridge;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionInteractionAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.function.BiConsumer;

/**
 * Interaction (interstitial) ad wrapper over several network ad objects. show dispatches on the ad
 * object held, since a loader builds this wrapper with a blank source.
 */
public class InteractionAdWrapper extends AdWrapper implements UnionInteractionAd {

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
        super(info, "ks");
        ksInterstitialAd = ad;
        adSlot = slot;
    }

    /**
     * The loader has sent ad_show already (unless preloading), so preload is not kept.
     */
    public InteractionAdWrapper(TTNativeExpressAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        super(info, "tt");
        ttNativeExpressAd = ad;
        adSlot = slot;
    }

    public InteractionAdWrapper(TTFullScreenVideoAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        super(info, "tt");
        ttFullScreenVideoAd = ad;
        adSlot = slot;
    }

    public InteractionAdWrapper(AdInfo adInfo, String adSource) {
        super(adInfo, adSource);
    }

    public UnifiedInterstitialAD getUnifiedInterstitialAD() {
        return unifiedInterstitialAD;
    }

    public void setUnifiedInterstitialAD(UnifiedInterstitialAD ad) {
        unifiedInterstitialAD = ad;
    }

    public UnionInteractionAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    // The events of the listeners bound below: each is reported, then passed to the app's listener.

    private void shown(View view) {
        showTime = System.currentTimeMillis();
        AdEventReporter.reportAdImpress(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
    }

    private void clicked(View view, BiConsumer<String, AdInfo> installCache) {
        reportClick(installCache);
        if (interactionListener != null) {
            interactionListener.onAdClick(view);
        }
    }

    /**
     * The close also asks for one more interaction ad for the slot.
     */
    private void closed() {
        AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
        AdEventReporter.reportAdClose(adInfo);
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        AdPreloader.getInstance().preloadInteractionAdWf(adSlot);
    }

    private void bindKsListener(KsInterstitialAd ad) {
        ad.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                shown(null);
            }

            @Override
            public void onAdClicked() {
                clicked(null, KsAdManager::putAdCache);
            }

            @Override
            public void onAdClosed() {
                closed();
            }
        });
    }

    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                shown(view);
            }

            @Override
            public void onAdClicked(View view, int type) {
                clicked(view, AdSdkBridge::cacheAdData);
            }

            @Override
            public void onAdDismiss() {
                closed();
            }
        });
    }

    /**
     * Binds the listener of a TT full-screen video shown as an interaction ad: its complete and
     * skip are only reported.
     */
    private void bindTtListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown(null);
            }

            @Override
            public void onAdVideoBarClick() {
                clicked(null, AdSdkBridge::cacheAdData);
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
                closed();
            }
        });
    }

    /**
     * Keeps the listener, then shows the ad object held.
     */
    @Override
    public void show(Activity activity, UnionInteractionAd.InteractionListener listener) {
        interactionListener = listener;
        startShow();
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
