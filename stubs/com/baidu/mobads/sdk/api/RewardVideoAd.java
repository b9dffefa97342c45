/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): a reward video ad. A load with a
 * non-empty unit id fills, an empty one fails; callbacks are posted to the main looper.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class RewardVideoAd extends VideoAd {

    private final RewardVideoAdListener listener;
    /** The loaded ad's product model (read by reflection by the project); null until loaded. */
    private AdProd mAdProd;
    private int downloadAppConfirmPolicy;
    private String userId;
    private String extraInfo;
    private boolean showDialogOnSkip;
    private boolean useRewardCountdown;

    /**
     * @param option a switch the project passes as false; the stand-in does not use it
     */
    public RewardVideoAd(Context context, String unitId, RewardVideoAdListener listener, boolean option) {
        super(unitId);
        this.listener = listener;
    }

    public void setDownloadAppConfirmPolicy(int policy) {
        this.downloadAppConfirmPolicy = policy;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setShowDialogOnSkip(boolean showDialogOnSkip) {
        this.showDialogOnSkip = showDialogOnSkip;
    }

    public void setUseRewardCountdown(boolean useRewardCountdown) {
        this.useRewardCountdown = useRewardCountdown;
    }

    public void load() {
        load(reason -> listener.onAdFailed(reason), () -> {
            mAdProd = new AdProd(unitId);
            listener.onAdLoaded();
        });
    }

    /** Plays a loaded ad: show, reward, completion, close. Does nothing before a fill. */
    public void show() {
        show(mAdProd, () -> {
            listener.onAdShow();
            listener.onRewardVerify(true);
            listener.playCompletion();
            listener.onAdClose(1f);
        });
    }

    public interface RewardVideoAdListener {
        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onAdLoaded();

        void playCompletion();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdShow();

        void onAdSkip(float playScale);

        void onVideoDownloadFailed();

        void onRewardVerify(boolean rewardVerify);
    }
}
