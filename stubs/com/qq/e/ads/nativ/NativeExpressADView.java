/*
 * Stand-in for the GDT ad SDK (com.qq.e): one loaded express feed ad, a real view of the requested
 * size with a close control in its top right corner. render calls onRenderSuccess; once rendered,
 * its first attach to a window is its exposure; a tap on it calls onADClicked, one on the close
 * control onADClosed. Callbacks are posted to the main looper. Material: "e" -> "c" -> "d" -> an
 * AdRecord.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.ad.AdRecord;
import com.qq.e.comm.ad.Ads;

public class NativeExpressADView extends FrameLayout {

    /** Side of the close control, in pixels. */
    private static final int CLOSE_SIZE = 48;

    private final ExpressModel e;
    private final NativeExpressAD.NativeExpressADListener listener;
    private final BoundData boundData = new BoundData();
    private boolean rendered;
    private boolean exposed;

    NativeExpressADView(Context context, ADSize size, String unitId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        e = new ExpressModel(new ExpressHolder(new AdRecord(unitId, AdRecord.Format.NATIVE_EXPRESS)));
        setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
        setOnClickListener(v -> Ads.post(() -> listener.onADClicked(this)));
        View close = new View(context);
        close.setOnClickListener(v -> Ads.post(() -> listener.onADClosed(this)));
        addView(close, new LayoutParams(CLOSE_SIZE, CLOSE_SIZE, Gravity.TOP | Gravity.END));
    }

    public BoundData getBoundData() {
        return boundData;
    }

    /** Renders the ad: onRenderSuccess, then its exposure once it is on a window. */
    public void render() {
        rendered = true;
        Ads.post(() -> listener.onRenderSuccess(this));
        if (isAttachedToWindow()) {
            expose();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rendered) {
            expose();
        }
    }

    private void expose() {
        if (!exposed) {
            exposed = true;
            Ads.post(() -> listener.onADExposure(this));
        }
    }

    /** The ad data behind the view. */
    public static final class BoundData {
        public int getAdPatternType() {
            return Ads.PATTERN_TYPE;
        }

        public int getECPM() {
            return Ads.ECPM;
        }

        public String getECPMLevel() {
            return Ads.ECPM_LEVEL;
        }
    }

    private static final class ExpressModel {
        private final ExpressHolder c;

        ExpressModel(ExpressHolder c) {
            this.c = c;
        }
    }

    private static final class ExpressHolder {
        private final AdRecord d;

        ExpressHolder(AdRecord d) {
            this.d = d;
        }
    }
}
