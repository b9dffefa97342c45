package ad.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsDrawAd;
import com.liquid.adx.sdk.LiquidDrawVideoAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Draw video ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class DrawVideoAdWrapper implements UnionDrawVideoAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionDrawVideoAd.InteractionListener interactionListener;
    private TTDrawFeedAd ttDrawFeedAd;
    private TTNativeExpressAd ttNativeExpressAd;
    private KsDrawAd ksDrawAd;
    private LiquidDrawVideoAd liquidDrawVideoAd;
    private NativeUnifiedADData gdtUnifiedData;

    /**
     * The slot is not needed for TT: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(TTDrawFeedAd ad, AdInfo info, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttDrawFeedAd = ad;
        adInfo = info;
    }

    public DrawVideoAdWrapper(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttNativeExpressAd = ad;
        adInfo = info;
    }

    /**
     * The scene and slot are not needed for KS: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(KsDrawAd ad, AdInfo info, int scene, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksDrawAd = ad;
        adInfo = info;
    }

    /**
     * The scene and slot are not needed for GDT either: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(NativeUnifiedADData ad, AdInfo info, int scene, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "gdt";
        gdtUnifiedData = ad;
        adInfo = info;
    }

    /**
     * The slot is not needed for the ADX either: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(LiquidDrawVideoAd ad, AdInfo info, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "adx";
        liquidDrawVideoAd = ad;
        adInfo = info;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    public UnionDrawVideoAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Binds the KS listener: each event is reported, then passed to the app's listener with the
     * ad's view. No loader sends ad_show for draw ads, so the exposure does; a click on a download
     * ad caches its info for the install report.
     */
    private void bindKsListener(KsDrawAd ad, final View view) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onAdShow() {
                AdEventReporter.reportAdShow(adInfo);
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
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
                    interactionListener.onAdClick(view);
                }
            }
        });
    }

    /**
     * The ADX ad's listener: each event is reported, then passed to the app's listener. No loader
     * sends ad_show for draw ads, so the exposure does.
     */
    private LiquidDrawVideoAd.AdInteractionListener liquidListener() {
        return new LiquidDrawVideoAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                AdEventReporter.reportAdShow(adInfo);
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClick(View view) {
                AdEventReporter.reportAdClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }
        };
    }

    /**
     * Binds the TT listener of an express draw ad: each event is reported, then passed to the
     * app's listener. No loader sends ad_show for draw ads, so the exposure does; a click on a
     * download ad caches its info for the install report.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onAdShow(View view, int type) {
                AdEventReporter.reportAdShow(adInfo);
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
                AdEventReporter.reportAdClose(adInfo);
            }
        });
    }

    /**
     * The TT draw feed ad's listener, reporting and passing on its events as bindTtListener does.
     */
    private TTFeedAd.AdInteractionListener ttDrawListener() {
        return new TTFeedAd.AdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onAdShow(View view) {
                AdEventReporter.reportAdShow(adInfo);
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClicked(View view) {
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
        };
    }

    /**
     * Binds the listener of a GDT draw ad, which its loader leaves unbound: each event is reported,
     * then passed to the app's listener with the ad's view. No loader sends ad_show for draw ads,
     * so the exposure does; a click on a download ad caches its info for the install report.
     */
    private void bindGdtListener(NativeUnifiedADData ad, final View view) {
        ad.setAdEventListener(new NativeADEventListener() {
            private boolean downloadStart = false;

            @Override
            public void onADExposed() {
                AdEventReporter.reportAdShow(adInfo);
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onADClicked() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    AdBridge.cacheAdInfo(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }
        });
    }

    /**
     * Keeps the listener, then puts the view of the ad object held into the container. False
     * when no ad object is held.
     */
    @Override
    public boolean render(ViewGroup container, UnionDrawVideoAd.InteractionListener listener) {
        interactionListener = listener;
        if (gdtUnifiedData != null) {
            View view = gdtUnifiedData.getAdView(container.getContext());
            bindGdtListener(gdtUnifiedData, view);
            container.removeAllViews();
            container.addView(view);
            return true;
        }
        if (ttDrawFeedAd != null) {
            container.removeAllViews();
            container.addView(ttDrawFeedAd.getAdView());
            ttDrawFeedAd.registerViewForInteraction(container, ttDrawListener());
            return true;
        }
        if (ttNativeExpressAd != null) {
            bindTtListener(ttNativeExpressAd);
            container.removeAllViews();
            container.addView(ttNativeExpressAd.getExpressAdView());
            ttNativeExpressAd.render();
            return true;
        }
        if (ksDrawAd != null) {
            View view = ksDrawAd.getDrawView(container.getContext());
            bindKsListener(ksDrawAd, view);
            container.removeAllViews();
            container.addView(view);
            return true;
        }
        if (liquidDrawVideoAd != null) {
            liquidDrawVideoAd.render(container, liquidListener());
            return true;
        }
        return false;
    }
}
