/*
 * Stand-in for the GDT ad SDK (com.qq.e): a banner, a real view. loadAD fills when the unit id is
 * non-empty (onADReceive), else calls onNoAD; once filled, its first attach to a window is its
 * exposure and a tap its click. Callbacks are posted to the main looper. Material, where the
 * project reads it: "a" (the banner's ad object) -> its AdObject's "a" -> "c" -> "d" -> "e" -> "b"
 * -> "a" -> "j" -> an AdRecord.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

public class UnifiedBannerView extends FrameLayout {

    private final BannerAd a;
    private final UnifiedBannerADListener listener;
    private int refresh;
    private boolean filled;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String unitId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
        a = new BannerAd(unitId);
        setOnClickListener(v -> {
            if (filled) {
                Ads.post(listener::onADClicked);
            }
        });
    }

    /** Refresh interval in seconds, kept as given (0: no refresh). */
    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        Ads.load(a.unitId, () -> {
            filled = true;
            listener.onADReceive();
            if (isAttachedToWindow()) {
                expose();
            }
        }, listener::onNoAD);
    }

    public int getECPM() {
        return a.getECPM();
    }

    public String getECPMLevel() {
        return a.getECPMLevel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (filled) {
            expose();
        }
    }

    private void expose() {
        if (!exposed) {
            exposed = true;
            Ads.post(listener::onADExposure);
        }
    }

    /** The banner's ad object: unit id, price, and the chain of models down to its material. */
    static final class BannerAd extends BiddingAd {
        final String unitId;

        BannerAd(String unitId) {
            super(new Presenter(new PlacementManager(new AdManager(new PositionHolder(new PositionData(
                    new AdRecord(unitId, AdRecord.Format.BANNER)))))));
            this.unitId = unitId;
        }
    }

    private static final class Presenter {
        private final PlacementManager d;

        Presenter(PlacementManager d) {
            this.d = d;
        }
    }

    private static final class PlacementManager {
        private final AdManager e;

        PlacementManager(AdManager e) {
            this.e = e;
        }
    }

    private static final class AdManager {
        private final PositionHolder b;

        AdManager(PositionHolder b) {
            this.b = b;
        }
    }

    private static final class PositionHolder {
        private final PositionData a;

        PositionHolder(PositionData a) {
            this.a = a;
        }
    }

    private static final class PositionData {
        private final AdRecord j;

        PositionData(AdRecord j) {
            this.j = j;
        }
    }
}
