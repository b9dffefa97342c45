/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad.interstitial): a request for the interstitial
 * of one placement.
 */
package com.sigmob.windad.interstitial;

import java.util.Map;

public class WindInterstitialAdRequest {

    private final String placementId;

    /**
     * @param userId  the project passes null; unused here
     * @param options the project passes null; unused here
     */
    public WindInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return placementId;
    }
}
