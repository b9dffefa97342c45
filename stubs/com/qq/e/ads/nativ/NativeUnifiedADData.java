/*
 * Stand-in for the GDT ad SDK (com.qq.e): one loaded self-rendered feed (or draw) ad. getAdView
 * gives its view: the first attach to a window is its exposure and a tap its click, told to the
 * listener set with setAdEventListener (posted to the main looper). Material, where the project
 * reads it: the feed read goes AdObject's "a" -> "c" -> "R" (the JSON record); the draw read goes
 * this class's own "a" -> "e" -> an AdRecord.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

import org.json.JSONObject;

public class NativeUnifiedADData extends BiddingAd {

    /** The draw model; it hides AdObject's "a", which the feed read finds two classes up. */
    private final DrawModel a;
    private NativeADEventListener eventListener;
    private View adView;
    private boolean exposed;

    NativeUnifiedADData(String unitId) {
        super(new FeedModel(AdRecord.material(unitId)));
        a = new DrawModel(new AdRecord(unitId, AdRecord.Format.NATIVE_UNIFIED));
    }

    public int getAdPatternType() {
        return Ads.PATTERN_TYPE;
    }

    public void setAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    /** The ad's view, made on the first call. */
    public View getAdView(Context context) {
        if (adView == null) {
            adView = new FrameLayout(context);
            adView.setOnClickListener(v -> Ads.post(() -> {
                if (eventListener != null) {
                    eventListener.onADClicked();
                }
            }));
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    if (!exposed) {
                        exposed = true;
                        Ads.post(() -> {
                            if (eventListener != null) {
                                eventListener.onADExposed();
                            }
                        });
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
        return adView;
    }

    private static final class FeedModel {
        private final JSONObject R;

        FeedModel(JSONObject R) {
            this.R = R;
        }
    }

    private static final class DrawModel {
        private final AdRecord e;

        DrawModel(AdRecord e) {
            this.e = e;
        }
    }
}
