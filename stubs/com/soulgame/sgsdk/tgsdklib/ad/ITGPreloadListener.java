/*
 * Stand-in for the TG ad SDK (com.soulgame.sgsdk.tgsdklib.ad): the result of a preload.
 */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String result);

    void onPreloadFailed(String scene, String error);

    void onCPADLoaded(String result);

    void onVideoADLoaded(String result);
}
