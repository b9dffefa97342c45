/*
 * Stand-in for the GDT ad SDK (com.qq.e): the express (template) feed loader. loadAD fills when the
 * unit id is non-empty, with count views (at least one), else calls onNoAD; the answer is posted to
 * the main looper. The views tell the same listener their render, exposure, click and close.
 */
package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeExpressAD {

    private final Activity activity;
    private final ADSize adSize;
    private final String unitId;
    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Activity activity, ADSize adSize, String unitId, NativeExpressADListener listener) {
        this.activity = activity;
        this.adSize = adSize;
        this.unitId = unitId;
        this.listener = listener;
    }

    /** Kept as given. */
    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    public void loadAD(final int count) {
        Ads.load(unitId, () -> {
            List<NativeExpressADView> list = new ArrayList<>();
            for (int i = 0; i < Math.max(count, 1); i++) {
                list.add(new NativeExpressADView(activity, adSize, unitId, listener));
            }
            listener.onADLoaded(list);
        }, listener::onNoAD);
    }

    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }
}
