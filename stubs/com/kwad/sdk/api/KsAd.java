/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): what its loaded ads share, the listener the app sets
 * and the calls posted to it on the main looper. Each kind of ad keeps its material in the field the
 * project reads.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.function.Consumer;

abstract class KsAd<L> {

    L listener;

    /** Posts each call to the main looper; it reaches the listener set by then, if any. */
    @SafeVarargs
    final void play(Consumer<L>... calls) {
        for (Consumer<L> call : calls) {
            KsAdSDK.post(() -> {
                if (listener != null) {
                    call.accept(listener);
                }
            });
        }
    }

    /** The ad's view: taking it counts as its exposure (shown, posted), a click on it is a click. */
    View view(Context context, Consumer<L> click, Consumer<L> shown) {
        FrameLayout view = new FrameLayout(context);
        view.setOnClickListener(v -> {
            if (listener != null) {
                click.accept(listener);
            }
        });
        play(shown);
        return view;
    }
}
