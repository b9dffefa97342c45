/*
 * Connects the KsAdSDK loaders to the union ad interfaces. Each load method first checks the slot
 * and the static initialized flag set by init, builds a KsScene from the slot's numeric unit id,
 * reports the real slot, and asks the SDK load manager for one kind of ad. On success the raw ads
 * are wrapped together with an AdInfo filled from slot fields and passed to the listener. On error
 * or an empty result, control moves to the AdCallback's next source unless it is the last one, in
 * which case the listener gets the error. A package-keyed cache links shown ads to later install
 * reports.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.AdBuffUtils;
import com.liquid.union.sdk.utils.PxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class KsAdManager {
    /**
     * Set to true only after KsAdSDK.init returns without throwing, and never reset in this class;
     * every loader rejects the request while it is false.
     */
    private static boolean initialized = false;
    /**
     * Created lazily by putAdCache, so it stays null until the first valid put. Keys are held
     * weakly, so the garbage collector may drop an entry once its package-name string is no longer
     * reachable elsewhere.
     */
    private static WeakHashMap<String, AdInfo> adCache;

    /**
     * Failures are caught inside initSdk, so callers never see an exception here; a failed init
     * shows up only as later loads being rejected with the not-initialized path.
     */
    public static void init(Context context, String appId, boolean isDebug) {
        KsAdManager.initSdk(context, appId, isDebug);
    }

    /**
     * Shows the ad with an inline play config whose setters discard their values and whose getters
     * return false or null. Landscape, the thirty-second skip and sound therefore always read as
     * off, and the show scene reads as null, whatever the SDK tries to set.
     */
    public static void showInterstitialAd(final KsInterstitialAd ksInterstitialAd, AdInfo adInfo, Activity activity) {
        if (ksInterstitialAd != null) {
            ksInterstitialAd.showInterstitialAd(activity, new KsVideoPlayConfig() {
                @Override
                public void setShowLandscape(boolean isShowLandscape) {

                }

                @Override
                public void setSkipThirtySecond(boolean isSkipThirtySecond) {

                }

                @Override
                public void setShowScene(String showScene) {

                }

                @Override
                public void setVideoSoundEnable(boolean isVideoSoundEnable) {

                }

                @Override
                public boolean isShowLandscape() {
                	return false; 
                }

                @Override
                public boolean isSkipThirtySecond() {
                	return false; 
                }

                @Override
                public boolean isVideoSoundEnable() {
                	return false; 
                }

                @Override
                public String getShowScene() {
                	return null; 
                }
            });
        } else {
            // A null ad reaches the reporter with a null AdInfo, so the no-show event carries no
            // slot details.
            AdEventReporter.reportAdNoShow(null, "");
        }
    }

    /**
     * 代码模板广告
     */
    public static void loadFeedAd(final UnionAdSlot adSlot, final UnionFeedAd.UnionFeedAdListener listener, final AdCallback adCallback, final String origin, final boolean isBackup) {
        // The listener always gets 60006 here, but the report code depends on why the guard fired.
        // For example, with initialized true and adSlot null, the listener sees 60006 while the
        // report is sent for slot id 0 with code 60001.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            BLogger.e("", "", true);
            return;
        }
        // A configured width of 0 means "use the whole screen width": getDpWidth supplies it in
        // dp, and both branches are then converted to px on the next lines.
        float width = 0;
        //确保单位一定为px
        if (adSlot.getExpressViewWidth() == 0) {
            width = getDpWidth(AdUnionTool.getAdTool().getContext());
        } else {
            width = adSlot.getExpressViewWidth();
        }
        // The float width is truncated to int before conversion. For example, a 1080 px screen at
        // density 3 gives 360.5 dp, which is passed to dpToPx as 360.
        int w = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) width);
        // Unlike the width, the height has no fallback: whatever height the slot carries,
        // including 0, is converted as-is.
        float height = adSlot.getExpressViewHeight();
        int h = PxUtils.dpToPx(AdUnionTool.getAdTool().getContext(), (int) height);

        BLogger.d("", "" + adSlot.getUnitId() + "" + width + "" + w + "" + h);
        // Long.parseLong throws NumberFormatException for a non-numeric unit id. Nothing here
        // catches it, so the exception reaches the caller before any request or slot report is
        // made.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).width(w)
                .height(h).adNum(adSlot.getAdCount())
                .build();

        // The real-slot report is sent before the request, so it is counted even when the load
        // later fails.
        AdEventReporter.reportRealSlot(adSlot, "");
        KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Waterfall rule shared by every loader: if a callback exists and is not the last
                // source, the next source is tried and the listener is not told. The listener sees
                // the SDK error only when there is no callback or this is the last source.
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }

                // Backup loads suppress the slot-error report here, but the log line below is
                // still written.
                if (!isBackup) {
                    AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                }
                BLogger.e("", "" + code + "" + msg);
            }

            @Override
            public void onFeedAdLoad(List<KsFeedAd> list) {
                // A null or empty list is treated like an error: the listener gets code -1 through
                // the same waterfall rule. Unlike the onError path, 60008 is reported whether or
                // not this is a backup load.
                if (list == null || list.size() == 0) {
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }

                    AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                    return;
                }

                // Each returned SDK ad gets its own AdInfo and wrapper. Slot fields are copied as
                // they stand, for example the express width into rating and wf_switch into min
                // price.
                List<UnionFeedAd> feedAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.fromKsFeed(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setDemoUrl(adSlot.getTemplate());
                    adInfo.setRating(adSlot.getExpressViewWidth());
                    adInfo.setHeight(adSlot.getExpressViewHeight());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setMinPrice(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    FeedAdWrapper wrapper = new FeedAdWrapper(list.get(i), adInfo, isBackup, adSlot);
                    // Wrappers are collected only when a listener exists, yet a fill event is
                    // still reported for every ad. With a null listener, fills are counted but
                    // nothing is delivered.
                    if (listener != null) {
                        feedAds.add(wrapper);
                    }
                    AdEventReporter.reportAdFill(adInfo);
                    BLogger.d("", "" + wrapper.toString());
                }
                // Success here ends with the listener only; unlike the full-screen and reward
                // loaders, adCallback.onLoaded is not called.
                if (listener != null) {
                    listener.onLoad(feedAds);
                }
            }
        });
    }

    /**
     * 全屏视频广告
     */
    public static void loadFullScreenVideoAd2(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener, final AdCallback adCallback, final String origin, final boolean isBackup) {
        // The guard matches loadFeedAd, except that backup loads send the failure to
        // AdErrorReporter instead of AdEventReporter.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (isBackup) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            }
            BLogger.e("", "", true);
            return;
        }
        // This overwrites the caller's slot, so anything reading getAdCount from the same slot
        // afterwards sees 1. Only the first returned ad is used further down.
        adSlot.setAdCount(1);
        BLogger.d("", "" + adSlot.getAdCount(), !isBackup);

        // Only the position id is set on the scene. No size or count is passed for this ad type.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId()))
                .build();

        AdEventReporter.reportRealSlot(adSlot, "");
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Here reporting happens before the waterfall step, and the reporter is chosen by
                // isBackup rather than being skipped.
                if (isBackup) {
                    AdErrorReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                } else {
                    AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                }
                BLogger.e("", "" + code + "" + msg, !isBackup);
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> list) {
                // Empty results follow the waterfall rule with code -1. The 60008 report goes to
                // AdErrorReporter for backups and to AdEventReporter otherwise.
                if (list == null || list.size() == 0) {
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }
                    if (isBackup) {
                        AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "", !isBackup);
                    return;
                }

                // Only list.get(0) is wrapped; any further ads in the list are ignored.
                AdInfo adInfo = AdInfo.fromKsFullScreenVideo(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setMinPrice(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());

                adInfo.setPlacementId("");
                // Load time is the time elapsed since the slot's fetch started. For example, a
                // start of 1000 ms and a load at 1450 ms give 450. It is sent in the fill report
                // and then zeroed, so later reports built from the same AdInfo carry 0.
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfo.setCount(adSlot.getReq_count());
                adInfo.setStatus(adSlot.getRty_cn());
                // The slot's is_force flag is stored through setHasVideo as-is, and req_count and
                // rty_cn likewise become count and status.
                adInfo.setHasVideo(adSlot.isIs_force());
                FullScreenAdWrapper fullScreenAd = new FullScreenAdWrapper(list.get(0), adInfo);
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                // For non-backup loads, a show event is reported as soon as the ad loads, before
                // the listener receives it.
                if (!isBackup) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                BLogger.d("", "", !isBackup);
                if (listener != null) {
                    listener.onLoad(fullScreenAd);
                }
                // onLoaded is signalled only after the listener has been handed the wrapper, so
                // the callback runs last.
                if (adCallback != null) {
                    adCallback.onLoaded();
                }
            }

            // Request-result notifications are accepted but ignored.
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * 插屏广告
     */
    public static void loadInteractionAd(final UnionAdSlot adSlot, final UnionInteractionAd.UnionInteractionAdListener listener, final AdCallback adCallback, final String origin, final boolean isBackup) {
        // Same guard and code choice as loadFeedAd; isBackup does not change the reporter here.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + adSlot.getAdCount() + "" + adSlot.getUnitId());
        // The scene always asks for one ad, whatever adCount the slot holds; the slot's count
        // appears only in the log line above.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).adNum(1)
                .build();

        AdEventReporter.reportRealSlot(adSlot, "");
        KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }

                // Unlike the feed loader, the slot error is reported for backup loads too.
                AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                BLogger.e("", "" + code + "" + msg);
            }

            @Override
            public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                if (list == null || list.size() == 0) {
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }

                    // The 60008 report is sent regardless of isBackup, after the listener or next
                    // source has already been told.
                    AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                    return;
                }


                // The loop handles every returned ad, even though the scene asked for one. Load
                // time is measured inside the loop, so each ad gets its own elapsed value,
                // reported in its fill event and then reset to 0.
                List<UnionInteractionAd> interactionAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.fromKsInterstitial(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setDemoUrl(adSlot.getTemplate());
                    adInfo.setRating(adSlot.getExpressViewWidth());
                    adInfo.setHeight(adSlot.getExpressViewHeight());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setMinPrice(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                    InteractionAdWrapper wrapper = new InteractionAdWrapper(list.get(i), adInfo, isBackup, adSlot);
                    if (listener != null) {
                        interactionAds.add(wrapper);
                    }
                    AdEventReporter.reportAdFill(adInfo);
                    adInfo.setLoadTime(0);
                    // Each non-backup ad is reported as shown as soon as it is wrapped, one event
                    // per ad in the list.
                    if (!isBackup) {
                        AdEventReporter.reportAdShow(adInfo);
                    }
                    BLogger.d("", "" + wrapper.toString());
                }
                // As in the feed loader, success calls only the listener, not adCallback.onLoaded.
                if (listener != null) {
                    listener.onLoad(interactionAds);
                }
            }

            // Ignored request-result notification.
            public void onRequestResult(int i) {

            }
        });
    }

    /**
     * 激励视频广告
     */
    public static void loadRewardVideoAd2(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener, final AdCallback adCallback, final String origin, final boolean isBackup) {
        // Same guard as the full-screen loader: backups report through AdErrorReporter, other
        // loads through AdEventReporter.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (isBackup) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            }
            BLogger.e("", "", true);
            return;
        }

        // A backup load stops early when a reward ad is already buffered for this unit. It signals
        // onLoaded with no request, no real-slot report and no listener call.
        if (isBackup && AdBuffUtils.hasRewardBuff(adSlot.getUnitId())) {
            if (adCallback != null) {
                adCallback.onLoaded();
            }
            return;
        }

        // Forces a single ad on the shared slot object, as in the full-screen loader.
        adSlot.setAdCount(1);
        BLogger.d("", "" + adSlot.getAdCount(), !isBackup);

        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).build();

        AdEventReporter.reportRealSlot(adSlot, "");
        // This check runs after the real-slot report. A missing load manager follows the waterfall
        // rule, and a listener reached this way gets 60007.
        if (KsAdSDK.getLoadManager() == null) {
            if (adCallback != null && !adCallback.isLast()) {
                adCallback.loadNext("");
            } else {
                if (listener != null) {
                    listener.onError(60007, "");
                }
            }
            return;
        }
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                // Errors go to the reporter chosen by isBackup, are logged, and only then trigger
                // the waterfall step.
                if (isBackup) {
                    AdErrorReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                } else {
                    AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                }
                BLogger.e("", "" + code + "" + msg, !isBackup);
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }
            }

            // Ignored request-result notification.
            public void onRequestResult(int i) {

            }

            @Override
            public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                // Empty results go through the waterfall with code -1, then 60008 is reported to
                // the reporter chosen by isBackup.
                if (list == null || list.size() == 0) {
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }
                    if (isBackup) {
                        AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                    return;
                }

                // Only the first ad is wrapped; the AdInfo is filled the same way as in the
                // full-screen loader.
                AdInfo adInfo = AdInfo.fromKsRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), list.get(0));
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setMinPrice(adSlot.getWf_switch());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                adInfo.setCount(adSlot.getReq_count());
                adInfo.setStatus(adSlot.getRty_cn());
                adInfo.setHasVideo(adSlot.isIs_force());
                RewardAdWrapper rewardAd = new RewardAdWrapper(list.get(0), adInfo);
                // Fill is reported with the measured load time, which is then zeroed. A show event
                // follows only for non-backup loads.
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (!isBackup) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                BLogger.d("", "", !isBackup);
                if (listener != null) {
                    listener.onLoad(rewardAd);
                }
                // The callback hears of success after the listener, matching the full-screen
                // loader.
                if (adCallback != null) {
                    adCallback.onLoaded();
                }
            }
        });
    }

    /**
     * 开屏广告
     */
    public static void loadSplashAd(final UnionAdSlot adSlot, final UnionSplashAd.UnionSplashAdListener listener, final AdCallback adCallback, String origin, long overTime, boolean debug) {
        // Same guard as loadFeedAd. The overTime parameter is not read anywhere in this method.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            BLogger.e("", "", true);
            return;
        }
        AdEventReporter.reportRealSlot(adSlot, "");
        // The unit id is parsed after the real-slot report, so a non-numeric id throws after the
        // slot has already been reported.
        KsScene scene = new KsScene.Builder(Long.parseLong(adSlot.getUnitId())).build();
        // Unlike the reward loader, a missing load manager skips the waterfall and goes straight
        // to the listener with 60007.
        if (KsAdSDK.getLoadManager() == null) {
            listener.onError(60007, "");
            return;
        }
        BLogger.d("", "" + scene.getPosId());
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String msg) {
                // The debug argument, not a backup flag, decides which reporter receives the slot
                // error.
                if (debug) {
                    AdErrorReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                } else {
                    AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                }
                BLogger.e("", "" + code + "" + msg, true);
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }
            }

            @Override
            public void onRequestResult(int i) {

            }

            @Override
            public void onSplashScreenAdLoad(KsSplashScreenAd ksSplashScreenAd) {
                // The SDK hands back a single ad here. A null ad is reported and logged first, and
                // only then passed to the next source or to the listener as -1.
                if (ksSplashScreenAd == null) {
                    if (debug) {
                        AdErrorReporter.reportErrorBySlotId(adSlot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "", true);
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }
                    return;
                }
                // Unlike the other loaders, the unit id is also copied onto the AdInfo explicitly.
                AdInfo adInfo = AdInfo.fromKsSplashScreen(adSlot.getSlotId(), adSlot.getUnitId(), ksSplashScreenAd);
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(adSlot.getAppInfo());
                adInfo.setWebInfo(adSlot.getWebInfo());
                adInfo.setCpm(adSlot.getCpm());
                adInfo.setWfSort(adSlot.getWf_sort());
                adInfo.setMinPrice(adSlot.getWf_switch());
                adInfo.setUnitId(adSlot.getUnitId());
                adInfo.setValidTime(adSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                UnionSplashAd splashAdWrapper = new UnionSplashAdImpl(ksSplashScreenAd, adInfo);
                // Fill is reported with the measured load time, which is then reset to 0. No show
                // event is sent and adCallback.onLoaded is not called on this path.
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (listener != null) {
                    listener.onLoad(splashAdWrapper);
                }
                BLogger.d("", "" + splashAdWrapper.getAdInfo().getCpm());
            }
        });
    }

    /**
     * Returns the screen width in dp plus 0.5; the caller truncates it to int, so the 0.5 rounds
     * the value. A null context gives 640, and a non-positive density is treated as 1. For
     * example, 1080 px at density 2.75 gives 392.7 + 0.5, which the caller truncates to 393.
     */
    private static float getDpWidth(Context context) {
        if (context == null) {
            return 640;
        }
        float desity = context.getResources().getDisplayMetrics().density;
        if (desity <= 0) {
            desity = 1;
        }
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        return deviceWidth / desity + 0.5f;
    }

    /**
     * 信息流视频广告
     */
    public static void loadDrawAd2(final UnionAdSlot adSlot, final AdCallback adCallback, final UnionDrawVideoAd.UnionDrawVideoAdListener listener, final String origin, final boolean isBackup) {
        // The guard matches the full-screen loader, with the reporter chosen by isBackup.
        if (adSlot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (isBackup) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), "", (initialized ? 60001 : 60006), "");
            }
            BLogger.e("", "", true);
            return;
        }
        AdEventReporter.reportRealSlot(adSlot, "");
        BLogger.d("", "" + adSlot.getAdCount() + "" + adSlot.getUnitId());
        // If parsing fails, the request is still sent with position id -1 instead of stopping
        // here.
        long posId = -1;
        try {
            posId = Long.parseLong(adSlot.getUnitId());
        } catch (Exception e) {
            // 广告位 id 不是数字时使用 -1
        }
        // The slot's adCount goes straight to the scene, unlike the full-screen and reward
        // loaders, which force it to 1.
        KsScene scene = new KsScene.Builder(posId).adNum(adSlot.getAdCount()).build();
        KsAdSDK.getLoadManager().loadDrawAd(scene, new KsLoadManager.DrawAdListener() {
            @Override
            public void onError(int code, String msg) {
                if (adCallback != null && !adCallback.isLast()) {
                    adCallback.loadNext("");
                } else {
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }

                // Backup loads skip the slot-error report, as in the feed loader.
                if (!isBackup) {
                    AdEventReporter.reportSlotError(adSlot, "", 60007, code + "" + msg);
                }
                BLogger.e("", "" + code + "" + msg);
            }

            @Override
            public void onDrawAdLoad(List<KsDrawAd> list) {
                // An empty or null list follows the waterfall rule with code -1, and the 60008
                // report is skipped for backups.
                if (list == null || list.isEmpty()) {
                    if (adCallback != null && !adCallback.isLast()) {
                        adCallback.loadNext("");
                    } else {
                        if (listener != null) {
                            listener.onError(-1, "");
                        }
                    }

                    if (!isBackup) {
                        AdEventReporter.reportAdErrorById(adSlot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                    return;
                }
                List<UnionDrawVideoAd> feedAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // Every returned ad is wrapped with its own AdInfo. The slot's screen type is
                    // stored as the ad style, and the slot's scene is passed to the wrapper.
                    AdInfo adInfo = AdInfo.fromKsDraw(adSlot.getSlotId(), adSlot.getUnitId(), 0, list.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(adSlot.getAppInfo());
                    adInfo.setWebInfo(adSlot.getWebInfo());
                    adInfo.setRating(adSlot.getExpressViewWidth());
                    adInfo.setHeight(adSlot.getExpressViewHeight());
                    adInfo.setAdStyle(adSlot.getScreenType());
                    adInfo.setDemoUrl(adSlot.getTemplate());
                    adInfo.setRating(adSlot.getExpressViewWidth());
                    adInfo.setHeight(adSlot.getExpressViewHeight());
                    adInfo.setCpm(adSlot.getCpm());
                    adInfo.setMinPrice(adSlot.getWf_switch());
                    adInfo.setWfSort(adSlot.getWf_sort());
                    adInfo.setValidTime(adSlot.getValid_time());
                    adInfo.setLoadTime(System.currentTimeMillis() - adSlot.getStartFetchTime());
                    DrawVideoAdWrapper wrapper = new DrawVideoAdWrapper(list.get(i), adInfo, adSlot.getScene(), adSlot);
                    // Unlike the feed loader, wrappers are collected even when no listener exists.
                    feedAds.add(wrapper);
                    AdEventReporter.reportAdFill(adInfo);
                    adInfo.setLoadTime(0);
                    BLogger.d("", "" + wrapper.toString());
                }
                // Success calls only the listener; adCallback.onLoaded is not signalled for this
                // ad type.
                if (listener != null) {
                    listener.onLoad(feedAds);
                }

            }
        });
    }

    /**
     * An empty package name or a null AdInfo is ignored. A later put for the same package replaces
     * the earlier AdInfo.
     */
    public static void putAdCache(String packageName, AdInfo adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (adCache == null) {
                adCache = new WeakHashMap<>();
            }
            BLogger.d("", "" + packageName);
            adCache.put(packageName, adInfo);
        }
    }

    /**
     * Returns true and reports the install only when an entry for the package was present, and
     * that entry is removed so it is reported at most once. An empty or never-created cache, or an
     * unknown package, returns false with no report.
     */
    public static boolean removeAdCache(String packageName) {
        if (adCache != null && adCache.size() != 0) {
            AdInfo entity = adCache.remove(packageName);
            if (entity != null) {
                BLogger.d("", "" + packageName);
                AdEventReporter.reportInstalled(entity);
                return true;
            }
        }
        return false;
    }

    /**
     * The SDK is configured with the given app id and debug flag, uses the app's package name as
     * its app name, and has notifications switched on.
     */
    private static void initSdk(Context application, String appId, boolean isDebug) {
        try {
            KsAdSDK.init(application, new SdkConfig.Builder()
                    .appId(appId)
                    .appName(application.getPackageName())
                    .showNotification(true)
                    .debug(isDebug)
                    .build());

            // The flag is set only after the SDK call has returned, so a throwing init leaves
            // every loader on its rejection path.
            initialized = true;
            AdEventReporter.reportAdInit("", 1, "");

            BLogger.d("", "", true);
        } catch (Exception e) {
            // Failure is reported with status 0 and the exception message, or an empty string when
            // the message is null; success above reports status 1.
            AdEventReporter.reportAdInit("", 0, e.getMessage() != null ? e.getMessage() : "");
            BLogger.e("", "", true);
            e.printStackTrace();
        }
    }
}
