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

import java.util.function.BiConsumer;

/**
 * Draw video ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class DrawVideoAdWrapper extends AdWrapper implements UnionDrawVideoAd {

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
        super(info, "tt");
        ttDrawFeedAd = ad;
    }

    public DrawVideoAdWrapper(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        super(info, "tt");
        ttNativeExpressAd = ad;
    }

    /**
     * The scene and slot are not needed for KS: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(KsDrawAd ad, AdInfo info, int scene, UnionAdSlot slot) {
        super(info, "ks");
        ksDrawAd = ad;
    }

    /**
     * The scene and slot are not needed for GDT either: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(NativeUnifiedADData ad, AdInfo info, int scene, UnionAdSlot slot) {
        super(info, "gdt");
        gdtUnifiedData = ad;
    }

    /**
     * The slot is not needed for the ADX either: nothing is preloaded after a draw ad.
     */
    public DrawVideoAdWrapper(LiquidDrawVideoAd ad, AdInfo info, UnionAdSlot slot) {
        super(info, "adx");
        liquidDrawVideoAd = ad;
    }

    /**
     * The exposure, reported, then passed to the app's listener. No loader sends ad_show for draw
     * ads, so this does.
     */
    private void shown(View view) {
        AdEventReporter.reportAdShow(adInfo);
        AdEventReporter.reportAdImpress(adInfo);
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

    private void bindKsListener(KsDrawAd ad, final View view) {
        ad.setAdInteractionListener(new KsDrawAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                shown(view);
            }

            @Override
            public void onAdClicked() {
                clicked(view, KsAdManager::putAdCache);
            }
        });
    }

    private LiquidDrawVideoAd.AdInteractionListener liquidListener() {
        return new LiquidDrawVideoAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown(view);
            }

            @Override
            public void onAdClick(View view) {
                clicked(view, null);
            }
        };
    }

    /**
     * Binds the TT listener of an express draw ad; its close is only reported.
     */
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
                AdEventReporter.reportAdClose(adInfo);
            }
        });
    }

    private TTFeedAd.AdInteractionListener ttDrawListener() {
        return new TTFeedAd.AdInteractionListener() {
            @Override
            public void onAdShow(View view) {
                shown(view);
            }

            @Override
            public void onAdClicked(View view) {
                clicked(view, AdSdkBridge::cacheAdData);
            }
        };
    }

    /**
     * Binds the listener of a GDT draw ad, which its loader leaves unbound.
     */
    private void bindGdtListener(NativeUnifiedADData ad, final View view) {
        ad.setAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                shown(view);
            }

            @Override
            public void onADClicked() {
                clicked(view, AdBridge::cacheAdInfo);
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
        startShow();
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
