/*
 * Stand-in for the GDT ad SDK (com.qq.e): what the stand-in's ads share. A load is answered on the
 * main looper: a non-empty unit id fills, an empty one gets "no ad". Values the project reads back
 * are plain defaults: eCPM, pattern type, and the video length an ad plays before it closes.
 */
package com.qq.e.comm.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import java.util.function.Consumer;

public final class Ads {

    /** eCPM of every ad, in cents. */
    public static final int ECPM = 100;
    public static final String ECPM_LEVEL = "A";
    /** Pattern type of every ad (also its JSON record's real_adtype). */
    public static final int PATTERN_TYPE = 1;
    /** Length of every ad's video; a shown video ad closes after it. */
    public static final int VIDEO_SECONDS = 15;
    /** Error code of a load without an ad. */
    public static final int NO_AD = 404;

    private Ads() {
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }

    /** Answers a load on the main looper: onFill for a non-empty unit id, else onNoAd. */
    public static void load(final String unitId, final Runnable onFill, final Consumer<AdError> onNoAd) {
        post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                onNoAd.accept(new AdError(NO_AD, "no ad for an empty unit id"));
                return;
            }
            onFill.run();
        });
    }

    /**
     * Puts a full-screen ad's view over the activity's content; a tap on it runs onClick. Returns
     * the view, or null without an activity.
     */
    public static View openScreen(Activity activity, View.OnClickListener onClick) {
        if (activity == null) {
            return null;
        }
        View screen = new FrameLayout(activity);
        screen.setOnClickListener(onClick);
        activity.addContentView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return screen;
    }

    /** Takes a view opened by openScreen off the screen. */
    public static void closeScreen(View screen) {
        if (screen != null && screen.getParent() instanceof ViewGroup) {
            ((ViewGroup) screen.getParent()).removeView(screen);
        }
    }
}
