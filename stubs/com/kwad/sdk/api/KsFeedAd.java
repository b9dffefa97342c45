/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded feed ad. Its view is a real View: taking it
 * counts as its exposure (onAdShow, posted), a click on it calls onAdClicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

public class KsFeedAd extends KsAd<KsFeedAd.AdInteractionListener> {

    /** The ad's material. */
    private final AdInfo g;

    KsFeedAd(AdTemplate template) {
        g = template.adInfoList.get(0);
    }

    public int getInteractionType() {
        return g.adBaseInfo.adOperationType;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getFeedView(Context context) {
        return view(context, AdInteractionListener::onAdClicked, AdInteractionListener::onAdShow);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }
}
