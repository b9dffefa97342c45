/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): a draw video ad of the ADX, made from what was
 * set up for the slot. render puts its view into a container; the listener hears the show (on the
 * main looper) and each click on the view.
 */
package com.liquid.adx.sdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liquid.adx.sdk.entity.AdxAdEntity;

import java.util.List;
import java.util.UUID;

public class LiquidDrawVideoAd {

    private final AdxAdEntity entity;
    private final String uuid = UUID.randomUUID().toString();

    LiquidDrawVideoAd(AdxAdEntity entity) {
        this.entity = entity;
    }

    public String getPayload() {
        return entity.getPayload();
    }

    public String getUuid() {
        return uuid;
    }

    public String getExtraInfo() {
        return entity.getExtraInfo();
    }

    public void render(ViewGroup container, final AdInteractionListener listener) {
        final TextView view = new TextView(container.getContext());
        view.setText(entity.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(v);
            }
        });
        container.removeAllViews();
        container.addView(view);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(view);
            }
        });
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
