/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad.rewardedVideo): a request for the reward video
 * of one placement.
 */
package com.sigmob.windad.rewardedVideo;

import java.util.Map;

public class WindRewardAdRequest {

    private final String placementId;

    /**
     * @param userId  the project passes null; unused here
     * @param options the project passes null; unused here
     */
    public WindRewardAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
