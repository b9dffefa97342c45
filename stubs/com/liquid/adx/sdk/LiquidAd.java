/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): what every ADX ad shares, made from what was
 * set up for the slot: the entity's payload and extra info, an id of its own, and a view with its
 * title.
 */
package com.liquid.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liquid.adx.sdk.entity.AdxAdEntity;

import java.util.UUID;
import java.util.function.Consumer;

abstract class LiquidAd {

    final AdxAdEntity entity;
    private final String uuid = UUID.randomUUID().toString();

    LiquidAd(AdxAdEntity entity) {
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

    /** A view with the ad's title; a click on it goes to click. */
    TextView view(Context context, View.OnClickListener click) {
        TextView view = new TextView(context);
        view.setText(entity.getTitle());
        view.setOnClickListener(click);
        return view;
    }

    /** Puts the ad's view into the container; click hears each click on it, shown the show (posted). */
    void render(ViewGroup container, View.OnClickListener click, final Consumer<View> shown) {
        final TextView view = view(container.getContext(), click);
        container.removeAllViews();
        container.addView(view);
        new Handler(Looper.getMainLooper()).post(() -> shown.accept(view));
    }
}
