/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): a reward video handler's callbacks.
 */
package com.mbridge.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(MBridgeIds ids);

    void onLoadSuccess(MBridgeIds ids);

    void onShowFail(MBridgeIds ids, String error);

    void onVideoAdDismissed(MBridgeIds ids);

    void onVideoAdClicked(MBridgeIds ids);

    void onShowSuccess(MBridgeIds ids);

    void onVideoComplete(MBridgeIds ids);

    void onVideoLoadFail(MBridgeIds ids, String error);
}
