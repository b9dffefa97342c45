/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): a draw video ad of the ADX, made from what was
 * set up for the slot. render puts its view into a container; the listener hears the show (on the
 * main looper) and each click on the view.
 */
package com.liquid.adx.sdk;

import android.view.View;
import android.view.ViewGroup;

import com.liquid.adx.sdk.entity.AdxAdEntity;

import java.util.List;

public class LiquidDrawVideoAd extends LiquidAd {

    LiquidDrawVideoAd(AdxAdEntity entity) {
        super(entity);
    }

    public void render(ViewGroup container, final AdInteractionListener listener) {
        render(container, v -> listener.onAdClick(v), view -> listener.onAdShow(view));
    }

    public interface AdInteractionListener {
        void onAdShow(View view);

        void onAdClick(View view);
    }

    public interface DrawVideoAdListener {
        void onLoad(List<LiquidDrawVideoAd> list);

        void onError(int code, String msg);
    }
}
