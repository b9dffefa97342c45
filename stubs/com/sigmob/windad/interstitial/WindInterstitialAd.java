/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad.interstitial): the shared interstitial (full
 * screen video) ad. A load with a non-empty placement id fills it, an empty one fails; callbacks go,
 * posted to the main looper, to the listener set last.
 */
package com.sigmob.windad.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sigmob.windad.WindAdError;

import java.util.HashSet;
import java.util.Set;

public class WindInterstitialAd {

    private static final WindInterstitialAd INSTANCE = new WindInterstitialAd();

    /** Placements with a loaded ad not yet shown. */
    private final Set<String> ready = new HashSet<>();
    private WindInterstitialAdListener listener;

    public static WindInterstitialAd sharedInstance() {
        return INSTANCE;
    }

    public void setWindInterstitialAdListener(WindInterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean loadAd(Activity activity, WindInterstitialAdRequest request) {
        String placementId = request.getPlacementId();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                listener.onInterstitialAdLoadError(new WindAdError("no ad"), placementId);
            } else {
                ready.add(placementId);
                listener.onInterstitialAdLoadSuccess(placementId);
            }
        });
        return true;
    }

    public boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    /** Plays the placement's loaded ad once: play start, play end, close. False when none is ready. */
    public boolean show(Activity activity, WindInterstitialAdRequest request) {
        String placementId = request.getPlacementId();
        if (!ready.remove(placementId)) {
            return false;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onInterstitialAdPlayStart(placementId);
            listener.onInterstitialAdPlayEnd(placementId);
            listener.onInterstitialAdClosed(placementId);
        });
        return true;
    }
}
