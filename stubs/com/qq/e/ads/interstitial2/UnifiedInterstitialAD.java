/*
 * Stand-in for the GDT ad SDK (com.qq.e): an interstitial, shown as a popup (loadAD, show /
 * showAsPopupWindow) or full screen (loadFullScreenAD, showFullScreenAD). A load fills when the unit
 * id is non-empty (onADReceive, onVideoCached, onRenderSuccess), else calls onNoAD. Showing a
 * loaded ad puts its view over the activity: onADOpened and onADExposure at once, onADClosed when
 * its video has played (Ads.VIDEO_SECONDS); a tap on the view calls onADClicked. Callbacks are
 * posted to the main looper. Material: AdObject's "a" -> "c" -> "d", whose superclass field "k" ->
 * "f" is an AdRecord (full-screen read) and whose own "y" is one too (popup read).
 */
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.view.View;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

public class UnifiedInterstitialAD extends BiddingAd {

    private final Activity activity;
    private final String unitId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private boolean loaded;

    public UnifiedInterstitialAD(Activity activity, String unitId, UnifiedInterstitialADListener listener) {
        super(new Presenter(new AdRecord(unitId, AdRecord.Format.INTERSTITIAL)));
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
    }

    /** Kept as given. */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD() {
        load();
    }

    public void loadFullScreenAD() {
        load();
    }

    /** True once loaded. */
    public boolean isValid() {
        return loaded;
    }

    public void show() {
        play(activity);
    }

    public void showAsPopupWindow() {
        play(activity);
    }

    public void showFullScreenAD(Activity activity) {
        play(activity);
    }

    private void load() {
        Ads.load(unitId, () -> {
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        }, listener::onNoAD);
    }

    /** Plays a loaded ad; does nothing before a fill. */
    private void play(Activity activity) {
        if (!loaded) {
            return;
        }
        final View screen = Ads.openScreen(activity, v -> Ads.post(listener::onADClicked));
        Ads.post(listener::onADOpened);
        Ads.post(listener::onADExposure);
        Ads.postDelayed(() -> {
            Ads.closeScreen(screen);
            listener.onADClosed();
        }, Ads.VIDEO_SECONDS * 1000L);
    }

    private static final class Presenter {
        private final Manager d;

        Presenter(AdRecord record) {
            d = new Manager(record);
        }
    }

    private static class ManagerBase {
        private final AdHolder k;

        ManagerBase(AdRecord record) {
            k = new AdHolder(record);
        }
    }

    private static final class Manager extends ManagerBase {
        private final AdRecord y;

        Manager(AdRecord record) {
            super(record);
            y = record;
        }
    }

    private static final class AdHolder {
        private final AdRecord f;

        AdHolder(AdRecord f) {
            this.f = f;
        }
    }
}
