/*
 * Stand-in for the GDT ad SDK (com.qq.e): a splash ad. fetchAdOnly fills when the unit id is
 * non-empty (onADLoaded with the time the ad expires), else calls onNoAD. showAd puts a loaded ad's
 * view into the container: onADPresent, onADExposure, onADTick each second with the time left, then
 * onADDismissed after SHOW_MILLIS; a tap on the view calls onADClicked. Callbacks are posted to the
 * main looper; the stand-in does not zoom out. Material: AdObject's "a" -> "c" -> "j" -> "a" -> "y"
 * -> an AdRecord.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

public class SplashAD extends BiddingAd {

    /** How long a shown splash stays before it is dismissed. */
    public static final long SHOW_MILLIS = 5000L;
    /** How long a loaded splash stays valid. */
    private static final long VALID_MILLIS = 30 * 60 * 1000L;

    private final String unitId;
    private final SplashADZoomOutListener listener;
    private boolean loaded;

    /**
     * @param fetchDelay the longest wait for an ad; the stand-in answers at once and does not use it
     */
    public SplashAD(Activity activity, String unitId, SplashADZoomOutListener listener, int fetchDelay) {
        super(new Presenter(new AdRecord(unitId, AdRecord.Format.SPLASH)));
        this.unitId = unitId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Ads.load(unitId, () -> {
            loaded = true;
            listener.onADLoaded(System.currentTimeMillis() + VALID_MILLIS);
        }, listener::onNoAD);
    }

    /** Shows a loaded ad in the container; does nothing before a fill. */
    public void showAd(ViewGroup container) {
        if (!loaded) {
            return;
        }
        View view = new FrameLayout(container.getContext());
        view.setOnClickListener(v -> Ads.post(listener::onADClicked));
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Ads.post(listener::onADPresent);
        Ads.post(listener::onADExposure);
        for (long left = SHOW_MILLIS; left > 0; left -= 1000L) {
            final long millisLeft = left;
            Ads.postDelayed(() -> listener.onADTick(millisLeft), SHOW_MILLIS - left);
        }
        Ads.postDelayed(listener::onADDismissed, SHOW_MILLIS);
    }

    private static final class Presenter {
        private final SplashHolder j;

        Presenter(AdRecord record) {
            j = new SplashHolder(new SplashModel(record));
        }
    }

    private static final class SplashHolder {
        private final SplashModel a;

        SplashHolder(SplashModel a) {
            this.a = a;
        }
    }

    private static final class SplashModel {
        private final AdRecord y;

        SplashModel(AdRecord y) {
            this.y = y;
        }
    }
}
