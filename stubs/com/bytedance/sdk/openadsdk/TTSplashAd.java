/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded splash ad. Taking its view
 * starts it: onAdShow, then onAdTimeOver when its time is up; a click on the view gives onAdClicked
 * and, for an app ad with a download listener, the download's progress.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.Map;

public interface TTSplashAd {

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    View getSplashView();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
