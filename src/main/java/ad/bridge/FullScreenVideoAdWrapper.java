package ad.bridge;

import android.app.Activity;

import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Wrapper for GDT's full-screen ad (a UnifiedInterstitialAD shown full screen). show dispatches on
 * the ad object held, since the loader builds it with a blank source.
 */
public class FullScreenVideoAdWrapper implements UnionFullScreenVideoAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;
    private UnifiedInterstitialAD interstitialAD;

    public FullScreenVideoAdWrapper(AdInfo adInfo, String adSource) {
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

    public UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    public void setInterstitialAD(UnifiedInterstitialAD ad) {
        interstitialAD = ad;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    public UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    /**
     * Keeps the listener, then shows the ad object held.
     */
    @Override
    public void show(Activity activity, UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        adInteractionListener = listener;
        if (interstitialAD != null) {
            // The GDT loader's listener reports and passes the events on.
            AdBridge.showInterstitial(interstitialAD, activity);
            return;
        }
    }
}
