package ad.bridge;

import android.util.Log;

import com.liquid.adx.sdk.AdTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Requests one more ad for a slot after an exposure or close, walking the slot's waterfall from
 * the ADX settings: a source that answers "no ad" hands on to the next entry. Loaded reward and
 * full-screen ads are kept per slot id.
 */
public class AdPreloader {

    public static Map<Long, List<UnionRewardVideoAd>> rewardVideoAds = new HashMap<>();
    public static Map<Long, List<UnionFullScreenVideoAd>> fullScreenVideoAds = new HashMap<>();

    private static final AdPreloader instance = new AdPreloader();

    public static AdPreloader getInstance() {
        return instance;
    }

    public void preloadBannerWf(UnionAdSlot slot) {
        preload(slot.getSlotId());
    }

    public void preloadFeedWf(UnionAdSlot slot) {
        preload(slot.getSlotId());
    }

    public void preloadInteractionAdWf(UnionAdSlot slot) {
        preload(slot.getSlotId());
    }

    /**
     * Preloads one video ad for each slot id. The callers always pass 0 and true; neither changes
     * the request, which is always a preload.
     */
    public void preLoadWfVideoAd(long unused, List<Long> slotIds, boolean preload) {
        for (Long slotId : slotIds) {
            preload(slotId);
        }
    }

    /**
     * Asks for one more video ad after one is closed (none without its info): for its slot, or
     * for its real slot id where it came through the bidding slot and has one.
     */
    static void preloadAfterClose(AdInfo adInfo) {
        if (adInfo != null) {
            long slotId = AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adInfo.getSlotId() && adInfo.getRealSlotId() > 0 ? adInfo.getRealSlotId() : adInfo.getSlotId();
            instance.preLoadWfVideoAd(0L, Collections.singletonList(slotId), true);
        }
    }

    private void preload(long slotId) {
        List<UnionAdSlot> entries = AdTool.getAdTool().getAdxManager().getWaterfall(slotId);
        Log.d("UAD_LOG", "preload slot " + slotId + " waterfall size " + entries.size());
        if (!entries.isEmpty()) {
            new Waterfall(slotId, entries).loadNext(null);
        }
    }

    private static <T> void keep(Map<Long, List<T>> cache, long slotId, T ad) {
        List<T> ads = cache.get(slotId);
        if (ads == null) {
            ads = new ArrayList<>();
            cache.put(slotId, ads);
        }
        ads.add(ad);
    }

    /**
     * One walk over a slot's waterfall; the loaders drive it through the AdCallback calls and hand
     * a loaded video ad to it as the listener.
     */
    private static class Waterfall implements AdCallback, UnionRewardVideoAd.UnionRewardVideoAdListener,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener {
        private final long slotId;
        private final List<UnionAdSlot> entries;
        private int next;

        Waterfall(long slotId, List<UnionAdSlot> entries) {
            this.slotId = slotId;
            this.entries = entries;
        }

        @Override
        public boolean isFinished() {
            return next >= entries.size();
        }

        @Override
        public void loadNext(String failedSource) {
            load(entries.get(next++));
        }

        @Override
        public void onLoaded() {
            next = entries.size();
        }

        /** The ADX named a backup: it is the next entry of the waterfall, if one is left. */
        @Override
        public void loadBackup(String payload, String extraInfo) {
            if (!isFinished()) {
                loadNext(payload);
            }
        }

        /** The ADX ad came with a backup list: the ADX ad itself is kept. */
        @Override
        public void loadBackupList(List<String> adxBackupList, UnionRewardVideoAd rewardAd) {
            keep(rewardVideoAds, slotId, rewardAd);
            onLoaded();
        }

        /** The ADX extra info only matters to a backup request, which this walk does not make. */
        @Override
        public void setExtraInfo(String extraInfo) {
        }

        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            keep(rewardVideoAds, slotId, ad);
        }

        @Override
        public void onLoad(UnionFullScreenVideoAd ad) {
            keep(fullScreenVideoAds, slotId, ad);
        }

        /** The last source failed too. */
        @Override
        public void onError(int code, String message) {
            Log.d("UAD_LOG", "preload slot " + slotId + " failed " + code + " " + message);
        }

        private void load(UnionAdSlot slot) {
            String source = slot.getAdSource();
            String origin = AdTool.getAdTool().getContext().getPackageName();
            Log.d("UAD_LOG", "preload slot " + slotId + " from " + source + " " + slot.getAdType());
            switch (slot.getAdType() + "/" + source) {
                case "reward/gdt":
                    AdBridge.loadRewardVideo(slot, this, this, origin, true);
                    break;
                case "reward/tt":
                    AdSdkBridge.loadRewardVideoAd3(slot, this, this, origin, true);
                    break;
                case "reward/ks":
                    KsAdManager.loadRewardVideoAd2(slot, this, this, origin, true);
                    break;
                case "reward/ssp":
                    BaiduAds.loadRewardVideoAd(slot, this, this, origin, true);
                    break;
                case "reward/sigmob":
                    SigmobAds.loadRewardVideoAd(slot, this, this, origin, true);
                    break;
                case "reward/mtg":
                    MintegralAdLoader.loadMintegralRewardVideoAd(slot, this, this, origin, true);
                    break;
                case "reward/ymb":
                case "reward/mvt":
                case "reward/upy":
                    TgAdLoader.loadReward(slot, source, this, this, origin, true);
                    break;
                case "reward/adx":
                    LiquidAdLoader.loadRewardVideoAd3(slot, source, this, this, origin, true);
                    break;
                case "fullscreen/gdt":
                    AdBridge.loadFullScreenVideo(slot, this, this, origin, true);
                    break;
                case "fullscreen/tt":
                    AdSdkBridge.loadFullScreenVideoAd3(slot, this, this, origin, true);
                    break;
                case "fullscreen/ks":
                    KsAdManager.loadFullScreenVideoAd2(slot, this, this, origin, true);
                    break;
                case "fullscreen/ssp":
                    BaiduAds.loadFullScreenVideoAd(slot, this, this, origin, true);
                    break;
                case "fullscreen/sigmob":
                    SigmobAds.loadFullScreenVideoAd(slot, this, this, origin, true);
                    break;
                case "fullscreen/ymb":
                case "fullscreen/mvt":
                case "fullscreen/upy":
                    TgAdLoader.loadFullScreen(slot, source, this, this, origin, true);
                    break;
                case "interaction/gdt":
                    AdBridge.loadInteraction(slot, null, this, origin, true);
                    break;
                case "interaction/tt":
                    AdSdkBridge.loadInteractionAd(slot, null, this, origin, true);
                    break;
                case "interaction/ks":
                    KsAdManager.loadInteractionAd(slot, null, this, origin, true);
                    break;
                case "feed/gdt":
                    AdBridge.loadExpressFeed(slot, null, this, origin, true);
                    break;
                case "feed/tt":
                    AdSdkBridge.loadFeedAd4(slot, null, this, origin, true);
                    break;
                case "feed/ks":
                    KsAdManager.loadFeedAd(slot, null, this, origin, true);
                    break;
                case "feed/ssp":
                    BaiduAds.loadFeedAd3(slot, null, this, origin, true);
                    break;
                case "feed/adx":
                    LiquidAdLoader.loadFeedAd2(slot, null, this);
                    break;
                case "banner/gdt":
                    AdBridge.loadBanner(slot, null, this, origin, true);
                    break;
                case "banner/tt":
                    AdSdkBridge.loadBannerAd(slot, null, this, origin, true);
                    break;
                default:
                    // No loader for this entry: hand on as a failed source does.
                    if (!isFinished()) {
                        loadNext(source);
                    }
            }
        }
    }
}
