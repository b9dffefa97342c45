/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a full-screen video ad. A load with a
 * non-empty unit id fills, an empty one fails; callbacks are posted to the main looper.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class FullScreenVideoAd extends VideoAd {

    private final FullScreenVideoAdListener listener;
    /** The loaded ad's product model (read by reflection by the project); null until loaded. */
    private FullScreenAdProd mAdProd;

    /**
     * @param option a switch the project passes as false; the stand-in does not use it
     */
    public FullScreenVideoAd(Context context, String unitId, FullScreenVideoAdListener listener, boolean option) {
        super(unitId);
        this.listener = listener;
    }

    public void load() {
        load(reason -> listener.onAdFailed(reason), () -> {
            mAdProd = new FullScreenAdProd(unitId);
            listener.onAdLoaded();
        });
    }

    /** Plays a loaded ad: show, completion, close. Does nothing before a fill. */
    public void show() {
        show(mAdProd, () -> {
            listener.onAdShow();
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public interface FullScreenVideoAdListener {
        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onAdLoaded();

        void playCompletion();

        void onVideoDownloadFailed();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdShow();

        void onAdSkip(float playScale);
    }
}
