/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad.rewardedVideo): the reward video's callbacks,
 * each with the placement id.
 */
package com.sigmob.windad.rewardedVideo;

import com.sigmob.windad.WindAdError;

public interface WindRewardedVideoAdListener {
    void onVideoAdLoadSuccess(String placementId);

    void onVideoAdPlayStart(String placementId);

    void onVideoAdPlayError(WindAdError error, String placementId);

    void onVideoAdPlayEnd(String placementId);

    void onVideoAdReward(String rewardAmount, String placementId);

    void onVideoAdClosed(String placementId);

    void onVideoAdClicked(String placementId);

    void onVideoAdLoadError(WindAdError error, String placementId);
}
