/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded self-rendered feed ad. The
 * app puts getAdView() into its container and registers the container: onAdShow follows on the
 * main looper, a click on the container gives onAdClicked.
 */
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface TTFeedAd {

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    View getAdView();

    void registerViewForInteraction(ViewGroup container, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view);

        void onAdShow(View view);
    }
}
