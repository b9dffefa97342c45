/*
 * Stand-in for the GDT ad SDK (com.qq.e): the events of a shown self-rendered feed ad
 * (NativeUnifiedADData.setAdEventListener).
 */
package com.qq.e.ads.nativ;

public interface NativeADEventListener {
    void onADExposed();

    void onADClicked();
}
