/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): a loaded draw (full-height video feed) ad. Its view is a
 * real View: taking it counts as its exposure (onAdShow, posted), a click on it calls onAdClicked.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import com.kwad.sdk.core.response.model.AdTemplate;

public class KsDrawAd extends KsAd<KsDrawAd.AdInteractionListener> {

    /** The ad's response. */
    private final AdTemplate a;

    KsDrawAd(AdTemplate template) {
        a = template;
    }

    public int getInteractionType() {
        return a.adInfoList.get(0).adBaseInfo.adOperationType;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public View getDrawView(Context context) {
        return view(context, AdInteractionListener::onAdClicked, AdInteractionListener::onAdShow);
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();
    }
}
