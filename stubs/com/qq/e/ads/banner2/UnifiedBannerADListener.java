/*
 * Stand-in for the GDT ad SDK (com.qq.e): the banner's callbacks.
 */
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {
    void onADClicked();

    void onADExposure();

    void onADClosed();

    void onADReceive();

    void onADLeftApplication();

    void onNoAD(AdError adError);
}
