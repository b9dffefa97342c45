/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): a reward video ad of the ADX, made from what
 * was set up for the slot. show puts its view over the activity and plays, each on the main looper:
 * show, reward, complete, close (which takes the view away); a click on the view is a click.
 */
package com.liquid.adx.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.liquid.adx.sdk.entity.AdxAdEntity;

import java.util.List;

public class LiquidRewardVideoAd extends LiquidAd {

    LiquidRewardVideoAd(AdxAdEntity entity) {
        super(entity);
    }

    public List<String> getAdxBackupList() {
        return entity.getAdxBackupList();
    }

    public boolean isApp() {
        return entity.isApp();
    }

    public void show(Activity activity, final AdInteractionListener listener) {
        final TextView view = view(activity, v -> listener.onAdClick());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onReward();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoComplete();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClose();
            }
        });
    }

    public interface AdInteractionListener {
        void onAdShow();

        void onAdClick();

        void onReward();

        void onVideoComplete();

        void onAdClose();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onLoad(LiquidRewardVideoAd ad);
    }
}
