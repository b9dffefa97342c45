/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): loads and shows the reward video of one
 * unit. A load with a non-empty unit id fills (ad, then its video), an empty one fails; callbacks
 * are posted to the main looper.
 */
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class MBRewardVideoHandler {

    private final String unitId;
    private final MBridgeIds ids;
    private boolean rewardPlus;
    private RewardVideoListener listener;
    /** True between a fill and the show that uses it. */
    private boolean ready;

    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        this.unitId = unitId;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardPlus(boolean rewardPlus) {
        this.rewardPlus = rewardPlus;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                listener.onVideoLoadFail(ids, "no ad");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    /** The unit id of the cached (loaded, not yet shown) ad; empty when none is cached. */
    public String queryCache() {
        return ready ? unitId : "";
    }

    public boolean isReady() {
        return ready;
    }

    /** Plays the loaded ad once for the user: show, completion, dismiss. */
    public void show(String userId) {
        if (!ready) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onShowFail(ids, "not ready"));
            return;
        }
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onShowSuccess(ids);
            listener.onVideoComplete(ids);
            listener.onVideoAdDismissed(ids);
        });
    }
}
