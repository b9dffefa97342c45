/*
 * Bridges the Baidu mobile ads SDK into the union ad layer. init2 configures the SDK once, and the
 * three loaders request native feed, full-screen video or reward video ads for a UnionAdSlot. Each
 * loader fills an AdInfo from the slot, wraps the result, and sends outcomes to the caller's
 * listener, an optional AdCallback and AdEventReporter. The static initialized flag is set only by
 * a successful init2 and gates the two video loaders. Clicks on download ads store their AdInfo by
 * package name in a weak cache, so that removeAdInfo can later report the install.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.BDDialogParams;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.base.GlobalConfig;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.AdBuffUtils;
import com.liquid.union.sdk.utils.UnionActivityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class BaiduAds {

    /**
     * Set only after the SDK config was built, initialized and given its permission flags without
     * an exception. Once it is true, later init2 calls do nothing; while it is false, both video
     * loaders fail fast.
     */
    private static boolean initialized = false;

    /**
     * Skips all work when already initialized or when appId is empty, so a failed attempt can be
     * retried with a later call. Both outcomes go to reportAdInit, with status 1 on success or 0
     * on failure. On failure the exception message is passed, or an empty string when the message
     * is null.
     */
    public static void init2(Context context, String appId, boolean report) {
        String stage = "";

        if (!initialized && !TextUtils.isEmpty(appId)) {
            try {

                // Building and initializing the config come before the permission flags. An
                // exception from any of these steps leaves initialized false and reports failure.
                BDAdConfig baiduConfig = new BDAdConfig.Builder()
                        .setAppsid(appId)
                        .setDialogParams(new BDDialogParams.Builder().setDlDialogType(1).setDlDialogAnimStyle(0).build())
                        .build(context);

                baiduConfig.init();

                // These are static SDK settings granting device-id, location, storage and app-list
                // access, so they hold for every later request made through the SDK.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);//设置是否允许获取地址位置
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(true);

                // Reached only when every call above returned normally, so true means the config
                // and all four permission flags were applied.
                initialized = true;
                AdEventReporter.reportAdInit(stage, 1, "");
                BLogger.d("", stage, true);
            } catch (Exception e) {
                AdEventReporter.reportAdInit(stage, 0, e.getMessage() != null ? e.getMessage() : "");
                BLogger.e("", stage, true);
                e.printStackTrace();
            }
        }
    }

    /**
     * A null ad is ignored silently: nothing is shown and no event is reported.
     */
    public static void showFullScreenAd(FullScreenVideoAd fullScreenAd) {
        if (fullScreenAd != null) {
            fullScreenAd.show();
        }
    }

    /**
     * Copies the union tool's download-dialog setting into the skip-dialog option and turns on the
     * reward countdown before calling show. A null ad is ignored.
     */
    public static void showRewardAd(RewardVideoAd rewardAd) {
        if (rewardAd != null) {
            rewardAd.setShowDialogOnSkip(AdUnionTool.getAdTool().isDownloadDialogShow());
            rewardAd.setUseRewardCountdown(true);
            rewardAd.show();
        }
    }

    /**
     * Rejects only a null slot; unlike the video loaders, it does not check initialized. On
     * failure, an unfinished adCallback is told and the listener is not; the listener hears the
     * error only when the callback is null or already finished. On success, the listener gets
     * every wrapper and the callback gets onSuccess.
     */
    public static void loadFeedAd3(UnionAdSlot adSlot, UnionFeedAd.UnionFeedAdListener adListener, AdCallback adCallback, String origin, boolean isAfterWf1) {
        String stage = "";
        // With no slot there is nothing to request. The listener gets code 60001, and the error is
        // reported with slot id 0.
        if (adSlot == null) {
            if (adListener != null) {
                adListener.onError(60001, "");
            }

            AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), stage, 60001, "");

            Log.e("", stage);

            return;
        }

        // Reported before the request goes out, so an attempt is counted even when it later fails.
        AdEventReporter.reportRealSlot(adSlot, stage);

        // A new manager is made on each call, using the union tool's context and the slot's unit
        // id.
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(AdUnionTool.getAdTool().getContext(), adSlot.getUnitId());
        //设置APP下载类广告在下载前是否需要弹出二次确认对话框
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1).build();
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
            }

            @Override
            public void onNativeFail(int reason, String message) {
                // The callback takes priority over the listener, so at most one of them hears
                // about the failure.
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(reason, message);
                }

                // Slot errors are reported only when isAfterWf1 is false. The reason code and
                // message are joined into one string, e.g. 3 and "x" give "3x".
                if (!isAfterWf1) {
                    AdEventReporter.reportSlotError(adSlot, stage, 60007, reason + "" + message);
                }

                BLogger.e("", reason + "" + message);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                // A null or empty list counts as a failure. It follows the same
                // callback-before-listener rule, with listener code -1 and report code 60008, and
                // it is reported whatever isAfterWf1 is.
                if (list == null || list.size() == 0) {
                    if (adCallback != null && !adCallback.isFinished()) {
                        adCallback.onFail("");
                    } else if (adListener != null) {
                        adListener.onError(-1, "");
                    }

                    AdEventReporter.reportAdErrorById(adSlot.getSlotId(), stage, 60008, "");
                    BLogger.e("", "");
                } else {
                    // Wrappers are collected only when a listener exists to receive them. A fill
                    // event is still reported for each response either way.
                    List<UnionFeedAd> mFeedAds = new ArrayList<>();

                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.fromBaiduNative(adSlot.getSlotId(), adSlot.getUnitId(), list.get(i));
                        adInfo.setOrigin(origin);

                        adInfo.setAppInfo(adSlot.getAppInfo());
                        adInfo.setWebInfo(adSlot.getWebInfo());
                        adInfo.setDemoUrl(adSlot.getTemplate());
                        // The slot's express width is stored through setRating, and its wf switch
                        // value through setMinPrice.
                        adInfo.setRating(adSlot.getExpressViewWidth());
                        adInfo.setHeight(adSlot.getExpressViewHeight());
                        adInfo.setCpm(adSlot.getCpm());
                        adInfo.setMinPrice(adSlot.getWf_switch());
                        adInfo.setWfSort(adSlot.getWf_sort());
                        adInfo.setValidTime(adSlot.getValid_time());
                        FeedAdWrapper feedAd = new FeedAdWrapper(list.get(i), adInfo, isAfterWf1, adSlot);

                        if (adListener != null) {
                            mFeedAds.add(feedAd);
                        }
                        AdEventReporter.reportAdFill(adInfo);

                        BLogger.d("", feedAd.toString());
                    }

                    // onLoad receives the whole batch once, after the loop: three responses give
                    // one list of three wrappers. onSuccess follows even if the callback had
                    // already finished.
                    if (adListener != null) {
                        adListener.onLoad(mFeedAds);
                    }

                    if (adCallback != null) {
                        adCallback.onSuccess();
                    }
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            // No fill takes the same path as onNativeFail: callback or listener, then a slot error
            // only when isAfterWf1 is false.
            @Override
            public void onNoAd(int resultCode, String reason) {
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(resultCode, reason);
                }

                if (!isAfterWf1) {
                    AdEventReporter.reportSlotError(adSlot, stage, 60007, resultCode + "" + reason);
                }

                BLogger.e("", resultCode + "" + reason);
            }
        });
    }

    /**
     * Loads one full-screen video. The wrapper exists before the SDK ad so the listener can refer
     * to it, and the ad is stored in the wrapper before load(). Event callbacks read AdInfo from
     * the wrapper, and so does the close handler's preload.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, AdCallback adCallback, String origin, boolean isAfterWf1) {
        String stage = "";

        // On early exit the listener gets 60006. The reported code is 60006 when uninitialized and
        // 60001 otherwise. It is sent through AdErrorReporter when isAfterWf1 is true, and through
        // AdEventReporter when it is false.
        if (adSlot == null || !initialized) {
            if (adListener != null) {
                adListener.onError(60006, "");
            }

            if (isAfterWf1) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            }

            BLogger.e("", stage + isAfterWf1, true);

            return;
        }

        // The ad count is pinned to 1 before the slot is reported.
        adSlot.setAdCount(1);

        BLogger.d("", stage + adSlot.getUnitId() + isAfterWf1);

        AdEventReporter.reportRealSlot(adSlot, stage);

        // Starts with a null ad because the SDK ad is built with the listener that refers to this
        // wrapper. setVideoAd fills it in afterwards.
        FullScreenAdWrapper adWrapper = new FullScreenAdWrapper(null, stage);

        FullScreenVideoAd mFullScreenAd = new FullScreenVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new FullScreenVideoAd.FullScreenVideoAdListener() {
            // Set by onAdShow and read by onAdClose to measure exposure. It stays 0 until a show
            // happens.
            private long showTime = 0;

            @Override
            public void onAdFailed(String reason) {
                // The callback gets the failure when it is unfinished, otherwise the listener gets
                // -1 with the SDK reason. The error is reported either way.
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(-1, reason);
                }

                AdEventReporter.reportAdErrorById(adSlot.getSlotId(), stage, 60007, reason);

                Log.e("", reason + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
            }

            @Override
            public void onAdLoaded() {
                // The wrapper already holds the SDK ad, because setVideoAd ran before load(). Load
                // time is now minus the slot's fetch start: a fetch at 10000 ms and a load at
                // 12500 ms give 2500.
                AdInfo adInfo = AdInfo.fromBaiduFullScreenVideo(adSlot.getSlotId(), adSlot.getUnitId(), adWrapper.getVideoAd());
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
                adWrapper.setAdInfo(adInfo);

                // The fill event carries the measured load time. The time is then reset to 0, so
                // the show event, sent only when isAfterWf1 is false, and later events carry none.
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (!isAfterWf1) {
                    AdEventReporter.reportAdShow(adInfo);
                }

                if (adListener != null) {
                    adListener.onLoad(adWrapper);
                }

                BLogger.d("", stage, !isAfterWf1);

                if (adCallback != null) {
                    adCallback.onSuccess();
                }
            }

            @Override
            public void playCompletion() {
                // Reports completion, then tells the wrapper's interaction listener if one has
                // been set.
                AdEventReporter.reportAdComplete(adWrapper.getAdInfo());
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onAdClick() {
                // Any exception, for example from a null AdInfo, is caught here so it never
                // propagates into the SDK callback.
                try {
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportAdClick(adWrapper.getAdInfo());
                    // Download ads are cached by package name, so a later removeAdInfo for that
                    // package reports the install.
                    if (adWrapper.getAdInfo().isDownload()) {
                        BaiduAds.cacheAdInfo(adWrapper.getAdInfo().getPackageName(), adWrapper.getAdInfo());
                        AdEventReporter.reportDownloadStart(adWrapper.getAdInfo());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClose(float v) {
                try {
                    AdEventReporter.reportAdClose(adWrapper.getAdInfo());
                    // Exposure is close time minus showTime; e.g. a show at 1000 and a close at
                    // 31000 give 30000.
                    AdEventReporter.reportAdExposure(adWrapper.getAdInfo(), System.currentTimeMillis() - showTime);

                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                    }

                    // The preload id is the AdInfo's receive time when the bidding slot id equals
                    // this ad's slot id and the receive time is positive; otherwise it is the slot
                    // id itself. For example, slot 42 that is not the bidding slot gives [42].
                    long slotId = 0L;
                    if (AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adWrapper.getAdInfo().getSlotId() && adWrapper.getAdInfo().getReceiveTime() > 0) {
                        slotId = adWrapper.getAdInfo().getReceiveTime();
                    } else {
                        slotId = adWrapper.getAdInfo().getSlotId();
                    }
                    List<Long> slots = new ArrayList<>();
                    slots.add(slotId);
                    // Once the ad has closed, AdPreloader is asked to preload for that single id.
                    // Failures are swallowed by the catch.
                    AdPreloader.getInstance().preLoadWfVideoAd(0L, slots, true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdShow() {
                AdEventReporter.reportAdImpress(adWrapper.getAdInfo());
                // Recorded after the impression report and before the interaction listener is
                // told, so onAdClose can measure exposure from the show.
                showTime = System.currentTimeMillis();
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onAdSkip(float v) {
                AdEventReporter.reportAdSkip(adWrapper.getAdInfo());

                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onSkippedVideo();
                }
            }
        }, false);

        // Must come before load(), because onAdLoaded reads the ad back from the wrapper.
        adWrapper.setVideoAd(mFullScreenAd);
        mFullScreenAd.load();
    }

    /**
     * Follows the full-screen flow, adding a shortcut for a buffered ad, reward verification and
     * server-side verification fields. Its early exit sends 60001 to the listener and to
     * AdEventReporter, both when uninitialized and when the slot is null.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener adListener, AdCallback adCallback, String origin, boolean isAfterWf1) {
        String stage = "";

        if (adSlot == null || !initialized) {
            if (adListener != null) {
                adListener.onError(60001, "");
            }

            AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), stage, 60001, "");

            Log.e("", stage);

            return;
        }

        adSlot.setAdCount(1);

        // When isAfterWf1 is true and AdBuffUtils already holds a reward ad for this unit, no
        // request or slot report is made. The callback is told of success, and the listener hears
        // nothing.
        if (isAfterWf1 && AdBuffUtils.hasRewardBuff(adSlot.getUnitId())) {
            if (adCallback != null) {
                adCallback.onSuccess();
            }
            return;
        }

        AdEventReporter.reportRealSlot(adSlot, stage);

        RewardAdWrapper adWrapper = new RewardAdWrapper(null, stage);

        // The listener mirrors the full-screen one: errors go to the callback before the listener,
        // AdInfo is built on load, and close triggers a preload.
        RewardVideoAd rewardVideoAd = new RewardVideoAd(UnionActivityUtils.getInstance().getCurrentActivity(), adSlot.getUnitId(), new RewardVideoAd.RewardVideoAdListener() {
            private long showTime = 0;

            @Override
            public void onAdFailed(String reason) {
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(-1, reason);
                }

                AdEventReporter.reportAdErrorById(adSlot.getSlotId(), stage, 60007, reason);

                Log.e("", reason + "");
            }

            @Override
            public void onVideoDownloadSuccess() {
                Log.e("", "");
            }

            @Override
            public void onAdLoaded() {
                Log.e("", "");
                // Reads the ad back from the wrapper, which setVideoAd filled before load().
                AdInfo adInfo = AdInfo.fromBaiduRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), adWrapper.getVideoAd());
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
                adWrapper.setAdInfo(adInfo);

                // Fill carries the load time. After the reset to 0, the show event goes out only
                // when isAfterWf1 is false.
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (!isAfterWf1) {
                    AdEventReporter.reportAdShow(adInfo);
                }

                if (adListener != null) {
                    adListener.onLoad(adWrapper);
                }

                BLogger.d("", stage, !isAfterWf1);

                if (adCallback != null) {
                    adCallback.onSuccess();
                }
            }

            @Override
            public void playCompletion() {
                AdEventReporter.reportAdComplete(adWrapper.getAdInfo());
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            // Exceptions are swallowed as in the full-screen click handler. Download ads are
            // cached for the install report.
            @Override
            public void onAdClick() {
                try {
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdVideoBarClick();
                    }
                    AdEventReporter.reportAdClick(adWrapper.getAdInfo());
                    if (adWrapper.getAdInfo().isDownload()) {
                        BaiduAds.cacheAdInfo(adWrapper.getAdInfo().getPackageName(), adWrapper.getAdInfo());
                        AdEventReporter.reportDownloadStart(adWrapper.getAdInfo());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdClose(float v) {
                try {
                    AdEventReporter.reportAdClose(adWrapper.getAdInfo());
                    AdEventReporter.reportAdExposure(adWrapper.getAdInfo(), System.currentTimeMillis() - showTime);

                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                    }

                    // Uses the same receive-time-or-slot-id choice as the full-screen close
                    // handler before preloading.
                    long slotId = 0L;
                    if (AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adWrapper.getAdInfo().getSlotId() && adWrapper.getAdInfo().getReceiveTime() > 0) {
                        slotId = adWrapper.getAdInfo().getReceiveTime();
                    } else {
                        slotId = adWrapper.getAdInfo().getSlotId();
                    }
                    List<Long> slots = new ArrayList<>();
                    slots.add(slotId);

                    AdPreloader.getInstance().preLoadWfVideoAd(0L, slots, true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onAdShow() {
                AdEventReporter.reportAdImpress(adWrapper.getAdInfo());
                showTime = System.currentTimeMillis();
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onAdSkip(float v) {
                AdEventReporter.reportAdSkip(adWrapper.getAdInfo());

                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onSkippedVideo();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
            }

            @Override
            public void onRewardVerify(boolean rewardVerify) {
                //得到激励的回调
                if (adWrapper.getAdInteractionListener() != null) {
                    // Forwards the SDK's verify flag with amount 0. The reward is then reported
                    // whether or not verification passed.
                    adWrapper.getAdInteractionListener().onRewardVerify(rewardVerify, 0, "");
                }

                AdEventReporter.reportAdReward(adWrapper.getAdInfo());
            }
        }, false);

        adWrapper.setVideoAd(rewardVideoAd);
        // Set after the wrapper holds the ad and before load().
        rewardVideoAd.setDownloadAppConfirmPolicy(3);

        // The device id from GlobalConfig serves as the user id for server-side verification. It
        // and the extra info are set before load() so that they accompany the request.
        String userId = GlobalConfig.getDeviceId(AdTool.getAdTool().getContext());
        String extra = "";
        //设置服务端验证的userId
        rewardVideoAd.setUserId(userId);
        //设置服务端验证的extra
        rewardVideoAd.setExtraInfo(extra);

        rewardVideoAd.load();
    }

    /**
     * Maps package name to AdInfo for download ads that were clicked, and is created on the first
     * cache call. Keys are held weakly, so an entry can disappear once its key string is no longer
     * referenced elsewhere.
     */
    private static WeakHashMap<String, AdInfo> adInfoCache;

    /**
     * Empty package names and null infos are ignored. A later click on the same package replaces
     * the earlier AdInfo.
     */
    public static void cacheAdInfo(String packageName, AdInfo adInfo) {
        if (!TextUtils.isEmpty(packageName) && adInfo != null) {
            if (adInfoCache == null) {
                adInfoCache = new WeakHashMap<>();
            }

            Log.d("", "" + packageName);

            adInfoCache.put(packageName, adInfo);
        }
    }

    /**
     * Returns true and reports the install only when the package had a cached AdInfo. The entry is
     * removed, so a repeat call for that package returns false.
     */
    public static boolean removeAdInfo(String packageName) {
        if (adInfoCache == null || adInfoCache.size() == 0) {
            return false;
        }

        AdInfo adInfo = adInfoCache.remove(packageName);
        if (adInfo != null) {
            Log.d("", "" + packageName);
            AdEventReporter.reportInstalled(adInfo);
            return true;
        } else {
            return false;
        }
    }
}
