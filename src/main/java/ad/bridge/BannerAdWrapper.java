package ad.bridge;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.qq.e.ads.banner2.UnifiedBannerView;

/**
 * Banner ad wrapper over several network ad objects. render dispatches on the ad object held.
 */
public class BannerAdWrapper implements UnionBannerAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionBannerAd.InteractionListener interactionListener;
    private UnifiedBannerView gdtBannerView;

    /**
     * The GDT loader preloads on the banner's exposure itself, so the slot is not kept.
     */
    public BannerAdWrapper(UnifiedBannerView ad, AdInfo info, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "gdt";
        gdtBannerView = ad;
        adInfo = info;
    }
    private TTNativeExpressAd ttNativeExpressAd;
    private UnionAdSlot adSlot;

    /**
     * The loader has sent ad_show already (unless preloading); the slot is for the preload on
     * exposure.
     */
    public BannerAdWrapper(TTNativeExpressAd ad, AdInfo info, UnionAdSlot slot) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttNativeExpressAd = ad;
        adInfo = info;
        adSlot = slot;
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

    public UnionBannerAd.InteractionListener getInteractionListener() {
        return interactionListener;
    }

    /**
     * Binds the TT listener: each event is reported, then passed to the app's listener. The
     * exposure asks for one more banner for the slot; a click on a download ad caches its info for
     * the install report.
     */
    private void bindTtListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            private boolean downloadStart = false;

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
