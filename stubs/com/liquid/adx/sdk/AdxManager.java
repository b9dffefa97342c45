/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the ADX settings the project reads and the
 * ADX's own ad loads. Whoever plays the mediation SDK sets each value with its setter: the cpm
 * figures per slot, the bidding slot, is_tf, the U-ROI switch and app id, the reflection names
 * (RfxEntity), each slot's waterfall, and what the ADX answers for a slot id (setAdxAds). A load
 * for a slot id with nothing set up answers onError; callbacks come on the main looper.
 */
package com.liquid.adx.sdk;

import android.os.Handler;
import android.os.Looper;

import com.liquid.adx.sdk.entity.AdxAdEntity;
import com.liquid.adx.sdk.entity.RfxEntity;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

public class AdxManager {

    private static final String TAG = "AdxManager";

    private final Map<Long, Integer> lowestCpm = new HashMap<>();
    private final Map<Long, Double> avgCpm = new HashMap<>();
    private final Map<Long, List<UnionAdSlot>> waterfalls = new HashMap<>();
    private final Map<Long, List<AdxAdEntity>> adxAds = new HashMap<>();
    private long biddingSlotId = -1;
    private String is_tf;
    private boolean uroiEnable;
    private String uroiAppId;
    private RfxEntity rfxEntity;

    public int getLowestCpm(long slotId) {
        Integer cpm = lowestCpm.get(slotId);
        return cpm != null ? cpm : 0;
    }

    public void setLowestCpm(long slotId, int cpm) {
        lowestCpm.put(slotId, cpm);
    }

    public double getAvgCpm(long slotId) {
        Double cpm = avgCpm.get(slotId);
        return cpm != null ? cpm : 0.0;
    }

    public void setAvgCpm(long slotId, double cpm) {
        avgCpm.put(slotId, cpm);
    }

    /** -1 until set, which matches no slot. */
    public long getBiddingSlotId() {
        return biddingSlotId;
    }

    public String getIs_tf() {
        return is_tf;
    }

    public boolean isUROIEnable() {
        return uroiEnable;
    }

    public void setUROIEnable(boolean uroiEnable) {
        this.uroiEnable = uroiEnable;
    }

    public String getUROIAppId() {
        return uroiAppId;
    }

    public void setUROIAppId(String uroiAppId) {
        this.uroiAppId = uroiAppId;
    }

    /** Null until set, which switches the reflection step off. */
    public RfxEntity getRfxEntity() {
        return rfxEntity;
    }

    public void setRfxEntity(RfxEntity rfxEntity) {
        this.rfxEntity = rfxEntity;
    }

    /** The slot's waterfall, in the order its entries are to be tried. */
    public void setWaterfall(long slotId, List<UnionAdSlot> entries) {
        waterfalls.put(slotId, entries);
    }

    /** The slot's waterfall; an empty list when none was set. */
    public List<UnionAdSlot> getWaterfall(long slotId) {
        List<UnionAdSlot> entries = waterfalls.get(slotId);
        return entries != null ? entries : Collections.<UnionAdSlot>emptyList();
    }

    /**
     * What the ADX answers for a slot id: one ad per entry (a draw or feed load delivers them all,
     * a reward load the first). An empty list answers with no ad; null removes the slot, whose
     * loads then answer onError.
     */
    public void setAdxAds(long slotId, List<AdxAdEntity> ads) {
        if (ads == null) {
            adxAds.remove(slotId);
        } else {
            adxAds.put(slotId, ads);
        }
    }

    public void loadDrawVideoAd(LiquidAdSlot slot, final LiquidDrawVideoAd.DrawVideoAdListener listener) {
        load(slot, "loadDrawVideoAd", "", (code, msg) -> listener.onError(code, msg),
                entities -> listener.onLoad(ads(entities, LiquidDrawVideoAd::new)));
    }

    public void loadFeedAd(LiquidAdSlot slot, final LiquidFeedAd.FeedAdListener listener) {
        load(slot, "loadFeedAd", "", (code, msg) -> listener.onError(code, msg),
                entities -> listener.onLoad(ads(entities, LiquidFeedAd::new)));
    }

    /** preload: the request only fills a cache; it is logged with the request. */
    public void loadRewardVideoAd(LiquidAdSlot slot, final LiquidRewardVideoAd.RewardVideoAdListener listener, boolean preload) {
        load(slot, "loadRewardVideoAd", " preload=" + preload, (code, msg) -> listener.onError(code, msg),
                entities -> listener.onLoad(entities.isEmpty() ? null : new LiquidRewardVideoAd(entities.get(0))));
    }

    /**
     * Logs the load and answers it on the main looper: error for a slot with nothing set up, else
     * loaded with the slot's entities.
     */
    private void load(LiquidAdSlot slot, String call, String extra, BiConsumer<Integer, String> error,
            Consumer<List<AdxAdEntity>> loaded) {
        List<AdxAdEntity> entities = adxAds.get(slot.getSlotId());
        long slotId = slot.getSlotId();
        BLogger.d(TAG, call + " slotId=" + slotId + extra);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (entities == null) {
                error.accept(-1, "no ad for slot " + slotId);
                return;
            }
            loaded.accept(entities);
        });
    }

    /** One ad per entity. */
    private static <T> List<T> ads(List<AdxAdEntity> entities, Function<AdxAdEntity, T> ad) {
        List<T> ads = new ArrayList<>();
        for (AdxAdEntity entity : entities) {
            ads.add(ad.apply(entity));
        }
        return ads;
    }
}
