/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded template (express) ad, used
 * for feed, draw, banner and interaction ads. render() gives onAdShow for its view on the main
 * looper; showInteractionExpressAd plays onAdShow then onAdDismiss. A click on the view gives
 * onAdClicked, a click on its close button onAdDismiss.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

import java.util.Map;

public interface TTNativeExpressAd {

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    View getExpressAdView();

    void render();

    void showInteractionExpressAd(Activity activity);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdDismiss();
    }
}
