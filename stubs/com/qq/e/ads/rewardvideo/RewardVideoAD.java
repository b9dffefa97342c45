/*
 * Stand-in for the GDT ad SDK (com.qq.e): a reward video. loadAD fills when the unit id is
 * non-empty (onADLoad, onVideoCached), else calls onError. showAD plays a loaded ad over the
 * activity it was made with: onADShow and onADExpose at once, then, when its video has played
 * (Ads.VIDEO_SECONDS), onReward, onVideoComplete and onADClose; a tap on its view calls onADClick.
 * Callbacks are posted to the main looper. Material: AdObject's "a" -> "c", whose superclass field
 * "o" is an AdRecord.
 */
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.view.View;

import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

import java.util.HashMap;

public class RewardVideoAD extends BiddingAd {

    private final Activity activity;
    private final String unitId;
    private final RewardVideoADListener listener;
    private boolean loaded;

    public RewardVideoAD(Activity activity, String unitId, RewardVideoADListener listener) {
        super(new Model(new AdRecord(unitId, AdRecord.Format.REWARD_VIDEO)));
        this.activity = activity;
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadAD() {
        Ads.load(unitId, () -> {
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        }, listener::onError);
    }

    /** True once loaded. */
    public boolean isValid() {
        return loaded;
    }

    /** Plays a loaded ad; does nothing before a fill. */
    public void showAD() {
        if (!loaded) {
            return;
        }
        final View screen = Ads.openScreen(activity, v -> Ads.post(listener::onADClick));
        Ads.post(listener::onADShow);
        Ads.post(listener::onADExpose);
        Ads.postDelayed(() -> {
            listener.onReward(new HashMap<>());
            listener.onVideoComplete();
            Ads.closeScreen(screen);
            listener.onADClose();
        }, Ads.VIDEO_SECONDS * 1000L);
    }

    private static class ModelBase {
        private final AdRecord o;

        ModelBase(AdRecord o) {
            this.o = o;
        }
    }

    private static final class Model extends ModelBase {
        Model(AdRecord record) {
            super(record);
        }
    }
}
