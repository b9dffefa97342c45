/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded template (express) ad. Its
 * view is a frame with a close button: a click on the frame gives onAdClicked, on the button
 * onAdDismiss. render() gives onAdShow; showInteractionExpressAd plays onAdShow, onAdDismiss.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

class NativeExpressAdImpl extends TtAd implements TTNativeExpressAd {

    /** The material, at the field the project reads on an express ad. */
    private final Material c;
    /**
     * The same material at the splash ad's field: the ADX config names one field (its "sh" entry)
     * for both splash and express ads.
     */
    private final Material e;
    private ExpressAdInteractionListener interactionListener;
    private FrameLayout expressView;

    NativeExpressAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
        c = new Material(adSlot.codeId);
        e = c;
    }

    @Override
    public View getExpressAdView() {
        if (expressView == null) {
            expressView = new FrameLayout(context);
            expressView.setOnClickListener(view -> {
                if (interactionListener != null) {
                    interactionListener.onAdClicked(expressView, getInteractionType());
                }
            });
            View closeButton = new View(context);
            int size = (int) (24 * context.getResources().getDisplayMetrics().density);
            expressView.addView(closeButton, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            closeButton.setOnClickListener(view -> {
                if (interactionListener != null) {
                    interactionListener.onAdDismiss();
                }
            });
        }
        return expressView;
    }

    @Override
    public void render() {
        post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(getExpressAdView(), getInteractionType());
            }
        });
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(getExpressAdView(), getInteractionType());
                interactionListener.onAdDismiss();
            }
        });
    }

    @Override
    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }
}
