/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad. Taking its view
 * starts it (onAdShow, then onAdTimeOver); a click on the view gives onAdClicked and starts the
 * app's download: onDownloadActive at half and at full size, then onDownloadFinished.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

class SplashAdImpl extends TtAd implements TTSplashAd {

    private static final long APK_SIZE = 8L * 1024 * 1024;

    /** The material, at the field the project reads on a splash ad. */
    private final Material e;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;
    private View splashView;

    SplashAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
        e = new Material(adSlot.codeId);
    }

    @Override
    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(context);
            splashView.setOnClickListener(view -> click());
            post(() -> {
                if (interactionListener != null) {
                    interactionListener.onAdShow(splashView, getInteractionType());
                }
            });
            post(() -> {
                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            });
        }
        return splashView;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    private void click() {
        if (interactionListener != null) {
            interactionListener.onAdClicked(splashView, getInteractionType());
        }
        if (downloadListener != null) {
            String fileName = e.r.c + ".apk";
            post(() -> downloadListener.onDownloadActive(APK_SIZE, APK_SIZE / 2, fileName, e.r.b));
            post(() -> downloadListener.onDownloadActive(APK_SIZE, APK_SIZE, fileName, e.r.b));
            post(() -> downloadListener.onDownloadFinished(APK_SIZE, fileName, e.r.b));
        }
    }
}
