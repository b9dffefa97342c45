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

import java.util.function.BiConsumer;

/**
 * Feed ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class FeedAdWrapper extends AdWrapper implements UnionFeedAd {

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
        super(info, "tt");
        ttNativeExpressAd = ad;
        this.preload = preload;
        adSlot = slot;
    }

    /**
     * A self-rendered TT feed ad: its loader never preloads and gives no slot.
     */
    public FeedAdWrapper(TTFeedAd ad, AdInfo info) {
        super(info, "tt");
        ttFeedAd = ad;
    }

    public FeedAdWrapper(KsFeedAd ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        super(info, "ks");
        ksFeedAd = ad;
        this.preload = preload;
        adSlot = slot;
    }

    public FeedAdWrapper(NativeResponse ad, AdInfo info, boolean preload, UnionAdSlot slot) {
        super(info, "ssp");
        nativeResponse = ad;
        this.preload = preload;
        adSlot = slot;
    }

    public FeedAdWrapper(LiquidFeedAd ad, AdInfo info) {
        super(info, "adx");
        liquidFeedAd = ad;
    }

    /**
     * A self-rendered GDT feed ad: its loader never preloads and gives no slot.
     */
    public FeedAdWrapper(NativeUnifiedADData ad, AdInfo info) {
        super(info, "gdt");
        gdtUnifiedData = ad;
    }

    /**
     * A GDT express feed ad: its loader binds the listener, reports and preloads.
     */
    public FeedAdWrapper(NativeExpressADView ad, AdInfo info) {
        super(info, "gdt");
        gdtExpressView = ad;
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
     * The exposure, reported, then passed to the app's listener. No loader sends ad_show for a
     * feed ad, so this does unless preloading; refill (where the loader gave a slot) asks for one
     * more feed ad for the slot.
     */
    private void shown(View view, boolean refill) {
        if (!preload) {
            AdEventReporter.reportAdShow(adInfo);
        }
        AdEventReporter.reportAdImpress(adInfo);
        if (refill) {
            AdPreloader.getInstance().preloadFeedWf(adSlot);
        }
        if (interactionListener != null) {
            interactionListener.onAdShow(view);
        }
    }

    /**
     * A click, reported, then passed to the app's listener.
     */
    private void clicked(View view, BiConsumer<String, AdInfo> installCache) {
        reportClick(installCache);
        if (interactionListener != null) {
            interactionListener.onAdClick(view);
        }
    }

    private void bindKsListener(KsFeedAd ad, final View view) {
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                shown(view, true);
            }

            @Override
            public void onAdClicked() {
                clicked(view, KsAdManager::putAdCache);
            }
        });
    }

    /**
     * Binds the Baidu ad to the view laid out for it.
     */
    private void bindBaiduListener(NativeResponse ad, final View view) {
        ad.registerViewForInteraction(view, new NativeResponse.AdInteractionListener() {
            @Override
            public void onADExposed() {
                shown(view, true);
            }

            @Override
            public void onAdClick() {
                clicked(view, BaiduAds::cacheAdInfo);
            }
        });
    }

    private LiquidFeedAd.AdInteractionListener liquidListener() {
        return new LiquidFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown(view, false);
            }

            @Override
            public void onAdClick(View view) {
                clicked(view, null);
            }
        };
    }

    /**
     * Binds the TT listener of an express ad; its close is reported and goes to the app's dislike
     * callback.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                shown(view, true);
            }

            @Override
            public void onAdClicked(View view, int type) {
                clicked(view, AdSdkBridge::cacheAdData);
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

    private TTFeedAd.AdInteractionListener ttFeedListener() {
        return new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown(view, false);
            }

            @Override
            public void onAdClicked(View view) {
                clicked(view, AdSdkBridge::cacheAdData);
            }
        };
    }

    /**
     * Binds the listener of a GDT self-rendered ad, which its loader leaves unbound.
     */
    private void bindGdtListener(NativeUnifiedADData ad, final View view) {
        ad.setAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                shown(view, false);
            }

            @Override
            public void onADClicked() {
                clicked(view, AdBridge::cacheAdInfo);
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
        startShow();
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
