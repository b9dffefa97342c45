package ad.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.kwad.sdk.api.KsFeedAd;
import com.liquid.adx.sdk.LiquidFeedAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;

/**
 * Feed ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class FeedAdWrapper implements UnionFeedAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionFeedAd.InteractionListener interactionListener;
    private UnionFeedAd.DislikeCallback dislikeCallback;
    private TTNativeExpressAd ttNativeExpressAd;
    private TTFeedAd ttFeedAd;
    private boolean preload;
    private UnionAdSlot adSlot;
    private KsFeedAd ksFeedAd;
    private NativeResponse nativeResponse;
    private LiquidFeedAd liquidFeedAd;
    private NativeUnifiedADData gdtUnifiedData;
    private NativeExpressADView gdtExpressView;

    public FeedAdWrapper(TTNativeExpressAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttNativeExpressAd = ad;
        adInfo = info;
        this.preload = preload;
        adSlot = slot;
    }

    /**
     * A self-rendered TT feed ad: its loader never preloads and gives no slot.
     */
    public FeedAdWrapper(TTFeedAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttFeedAd = ad;
        adInfo = info;
    }

    public FeedAdWrapper(KsFeedAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksFeedAd = ad;
        adInfo = info;
        this.preload = preload;
        adSlot = slot;
    }

    public FeedAdWrapper(NativeResponse ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "ssp";
        nativeResponse = ad;
        adInfo = info;
        this.preload = preload;
        adSlot = slot;
    }

    public FeedAdWrapper(LiquidFeedAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "adx";
        liquidFeedAd = ad;
        adInfo = info;
    }

    /**
     * A self-rendered GDT feed ad: its loader never preloads and gives no slot.
     */
    public FeedAdWrapper(NativeUnifiedADData ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "gdt";
        gdtUnifiedData = ad;
        adInfo = info;
    }

    /**
     * A GDT express feed ad: its loader binds the listener, reports and preloads.
     */
    public FeedAdWrapper(NativeExpressADView ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "gdt";
        gdtExpressView = ad;
        adInfo = info;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    @Override
    public UnionFeedAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public UnionFeedAd.DislikeCallback getDislikeCallback() {
        return dislikeCallback;
    }

    /**
     * Binds the KS listener: each event is reported, then passed to the app's listener with the
     * ad's view. The loader sends no ad_show, so the exposure does unless preloading, and asks for
     * one more feed ad for the slot; a click on a download ad caches its info for the install
     * report.
     */
    private void bindKsListener(KsFeedAd ad, final View view) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onAdShow() {
                if (!preload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                AdEventReporter.reportAdImpress(adInfo);
                AdPreloader.getInstance().preloadFeedWf(adSlot);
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
     * Binds the Baidu ad to the view laid out for it, reporting and passing on its events as
     * bindKsListener does.
     */
    private void bindBaiduListener(NativeResponse ad, final View view) {
        ad.registerViewForInteraction(view, new NativeResponse.AdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onADExposed() {
                if (!preload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                AdEventReporter.reportAdImpress(adInfo);
                AdPreloader.getInstance().preloadFeedWf(adSlot);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClick() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    BaiduAds.cacheAdInfo(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }
        });
    }

    /**
     * The ADX ad's listener: each event is reported, then passed to the app's listener. The ADX
     * loader sends no ad_show, so the exposure does; without a slot nothing is preloaded.
     */
    private LiquidFeedAd.AdInteractionListener liquidListener() {
        return new LiquidFeedAd.AdInteractionListener() {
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
     * Binds the TT listener of an express ad: each event is reported, then passed to the app's
     * listener. The loader sends no ad_show, so the exposure does unless preloading, and asks for
     * one more feed ad for the slot; a click on a download ad caches its info for the install
     * report; a close goes to the app's dislike callback.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            private boolean downloadStart = false;

            @Override
            public void onAdShow(View view, int type) {
                if (!preload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                AdEventReporter.reportAdImpress(adInfo);
                AdPreloader.getInstance().preloadFeedWf(adSlot);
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
                if (dislikeCallback != null) {
                    dislikeCallback.onSelected(1, "", true);
                }
            }
        });
    }

    /**
     * The self-rendered TT ad's listener, reporting and passing on its events as bindTtListener
     * does; its loader sends no ad_show, and without a slot nothing is preloaded.
     */
    private TTFeedAd.AdInteractionListener ttFeedListener() {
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
     * Binds the listener of a GDT self-rendered ad, which its loader leaves unbound: each event is
     * reported, then passed to the app's listener with the ad's view. The loader sends no ad_show,
     * so the exposure does; without a slot nothing is preloaded; a click on a download ad caches
     * its info for the install report.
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
     * Keeps the listener(s), then puts the view of the ad object held into the container. False
     * when no ad object is held.
     */
    @Override
    public boolean render(ViewGroup container, UnionFeedAd.InteractionListener listener, UnionFeedAd.DislikeCallback dislikeCallback) {
        interactionListener = listener;
        this.dislikeCallback = dislikeCallback;
        if (gdtExpressView != null) {
            // The GDT loader's listener reports the events and passes them on.
            container.removeAllViews();
            container.addView(gdtExpressView);
            gdtExpressView.render();
            return true;
        }
        if (gdtUnifiedData != null) {
            View view = gdtUnifiedData.getAdView(container.getContext());
            bindGdtListener(gdtUnifiedData, view);
            container.removeAllViews();
            container.addView(view);
            return true;
        }
        if (ttNativeExpressAd != null) {
            bindTtListener(ttNativeExpressAd);
            container.removeAllViews();
            container.addView(ttNativeExpressAd.getExpressAdView());
            ttNativeExpressAd.render();
            return true;
        }
        if (ttFeedAd != null) {
            container.removeAllViews();
            container.addView(ttFeedAd.getAdView());
            ttFeedAd.registerViewForInteraction(container, ttFeedListener());
            return true;
        }
        if (ksFeedAd != null) {
            View view = ksFeedAd.getFeedView(container.getContext());
            bindKsListener(ksFeedAd, view);
            container.removeAllViews();
            container.addView(view);
            return true;
        }
        if (nativeResponse != null) {
            // A Baidu feed ad is laid out by the app: its title in a text view.
            TextView view = new TextView(container.getContext());
            view.setText(adInfo.getTitle());
            container.removeAllViews();
            container.addView(view);
            bindBaiduListener(nativeResponse, view);
            return true;
        }
        if (liquidFeedAd != null) {
            liquidFeedAd.render(container, liquidListener());
            return true;
        }
        return false;
    }
}
