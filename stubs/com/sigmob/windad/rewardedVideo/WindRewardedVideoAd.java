/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad.rewardedVideo): the shared reward video ad. A
 * load with a non-empty placement id fills it, an empty one fails; callbacks go, posted to the main
 * looper, to the listener set last.
 */
package com.sigmob.windad.rewardedVideo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindRewardedVideoAd {

    private static final WindRewardedVideoAd INSTANCE = new WindRewardedVideoAd();

    /** Placements with a loaded ad not yet shown. */
    private final Set<String> ready = new HashSet<>();
    private WindRewardedVideoAdListener listener;

    public static WindRewardedVideoAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindRewardedVideoAdListener(WindRewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(Activity activity, WindRewardAdRequest request) {
        String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onVideoAdLoadError(new WindAdError("no ad"), placementId);
            } else {
                ready.add(placementId);
                listener.onVideoAdLoadSuccess(placementId);
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /**
     * Plays the placement's loaded ad once: play start, reward (1), play end, close. False when none
     * is ready.
     */
    public boolean show(Activity activity, WindRewardAdRequest request) {
        String placementId = request.getPlacementId();
        if (!ready.remove(placementId)) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onVideoAdPlayStart(placementId);
            listener.onVideoAdReward("1", placementId);
            listener.onVideoAdPlayEnd(placementId);
            listener.onVideoAdClosed(placementId);
        });
        return true;
    }
}
