/*
 * Stand-in for the TG ad SDK (com.soulgame.sgsdk.tgsdklib.ad): the events of a shown ad, each with
 * its scene (the unit id) and the channel that served it.
 */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String scene, String result);

    void onShowFailed(String scene, String result, String error);

    void onADClick(String scene, String result);

    void onADClose(String scene, String result, boolean couldReward);
}
