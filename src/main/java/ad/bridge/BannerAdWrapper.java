package ad.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Banner ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class BannerAdWrapper extends AdWrapper implements UnionBannerAd {

    private UnionBannerAd.InteractionListener interactionListener;
    private UnifiedBannerView gdtBannerView;
    private TTNativeExpressAd ttNativeExpressAd;
    private UnionAdSlot adSlot;

    /**
     * The GDT loader preloads on the banner's exposure itself, so the slot is not kept.
     */
    public BannerAdWrapper(UnifiedBannerView ad, AdInfo info, UnionAdSlot slot) {
        super(info, "gdt");
        gdtBannerView = ad;
    }

    /**
     * The loader has sent ad_show already (unless preloading); the slot is for the preload on
     * exposure.
     */
    public BannerAdWrapper(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        super(info, "tt");
        ttNativeExpressAd = ad;
        adSlot = slot;
    }

    /**
     * Binds the TT listener: each event is reported, then passed to the app's listener. The
     * exposure asks for one more banner for the slot.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdShow(View view, int type) {
                AdEventReporter.reportAdImpress(adInfo);
                AdPreloader.getInstance().preloadBannerWf(adSlot);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdClicked(View view, int type) {
                reportClick(AdSdkBridge::cacheAdData);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdDismiss() {
                AdEventReporter.reportAdClose(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClose();
                }
            }
        });
    }

    /**
     * Keeps the listener, then puts the view of the ad object held into the container. False
     * when no ad object is held.
     */
    @Override
    public boolean render(ViewGroup container, UnionBannerAd.InteractionListener listener) {
        interactionListener = listener;
        startShow();
        if (gdtBannerView != null) {
            // The GDT loader's listener reports the banner's events.
            container.removeAllViews();
            container.addView(gdtBannerView);
            return true;
        }
        if (ttNativeExpressAd != null) {
            bindTtListener(ttNativeExpressAd);
            container.removeAllViews();
            container.addView(ttNativeExpressAd.getExpressAdView());
            ttNativeExpressAd.render();
            return true;
        }
        return false;
    }
}
