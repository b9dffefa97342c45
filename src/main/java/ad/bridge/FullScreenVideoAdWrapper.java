package ad.bridge;

import android.app.Activity;

import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

/**
 * Wrapper for GDT's full-screen ad (a UnifiedInterstitialAD shown full screen). show dispatches on
 * the ad object held, since the loader builds it with a blank source.
 */
public class FullScreenVideoAdWrapper extends AdWrapper implements UnionFullScreenVideoAd {

    private UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;
    private UnifiedInterstitialAD interstitialAD;

    public FullScreenVideoAdWrapper(AdInfo adInfo, String adSource) {
        super(adInfo, adSource);
    }

    public UnifiedInterstitialAD getInterstitialAD() {
        return interstitialAD;
    }

    public void setInterstitialAD(UnifiedInterstitialAD ad) {
        interstitialAD = ad;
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
