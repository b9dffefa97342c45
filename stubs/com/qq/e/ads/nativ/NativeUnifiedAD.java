/*
 * Stand-in for the GDT ad SDK (com.qq.e): the self-rendered feed (and draw) loader. loadData fills
 * when the unit id is non-empty, with count ads (at least one), else calls onNoAD; the answer is
 * posted to the main looper.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.ad.Ads;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {

    private final String unitId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Activity activity, String unitId, NativeADUnifiedListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public void loadData(final int count) {
        Ads.load(unitId, () -> {
            List<NativeUnifiedADData> list = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                list.add(new NativeUnifiedADData(unitId));
            }
            listener.onADLoaded(list);
        }, listener::onNoAD);
    }
}
