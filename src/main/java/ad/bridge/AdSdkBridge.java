/*
 * Wraps the TTAdSdk ad library. initSdk builds a TTAdConfig and starts the SDK, and only the SDK's
 * success callback sets the static initialized flag. The splash, video, draw, feed and full-screen
 * interaction loaders check that flag before requesting. Each loader turns a UnionAdSlot into an
 * SDK AdSlot, reports the slot and requests through a TTAdNative bound to the current activity. It
 * then wraps each returned ad with an AdInfo copied from the slot and passes it to the Union
 * listener; most failure paths go to AdCallback.requestFallback while a callback exists and
 * fallback is not yet enabled, otherwise to the listener. A separate WeakHashMap keeps AdInfo
 * entries by id until removeCachedAd takes them out and reports them.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.UnionCustomController;
import com.liquid.adx.sdk.base.GlobalConfig;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.AdUnionTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.AdBuffUtils;
import com.liquid.union.sdk.utils.UIUtils;
import com.liquid.union.sdk.utils.UnionActivityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * AdSdkBridge — pangle SDK wrapper bridge.
 *
 * Handles pangle SDK initialization and ad loading for splash, reward video,
 * full-screen video, draw video, feed, banner and interaction ads, and keeps
 * a WeakHashMap of AdInfo entries keyed by id.
 */
public class AdSdkBridge {

    /**
     * Set to true only inside the SDK init success callback and never reset to false in this
     * class. Loaders that check it refuse to request while it is false, so loads issued before
     * init finishes fail at once.
     */
    private static boolean initialized = false;
    /**
     * Config built by initSdk and kept so that updateDirectDownloadNetwork can change its download
     * network setting and pass the same object to a second init.
     */
    private static TTAdConfig adConfig;
    /**
     * Created lazily by cacheAdData. As a WeakHashMap it holds its String keys weakly, so an entry
     * can disappear once nothing else strongly references the key string.
     */
    private static WeakHashMap<String, AdInfo> adDataCache;

    // =====================================================================
    //  SDK Initialization & Config
    // =====================================================================

    private static String getAppName(Context context) {
        // Stays as this empty value when the label lookup throws. That includes a
        // ClassCastException when the label CharSequence is not a String, so a bad label never
        // stops initSdk.
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
        }
        return appName;
    }

    /**
     * Returns at once for an empty app id or once initialized is true. Because initialized turns
     * true only in the success callback, a call made while an earlier init is still pending passes
     * this guard and builds and installs a new config. customController is told only about
     * success; failures and exceptions are reported and logged, and initialized stays false so a
     * later call can retry.
     */
    public static void initSdk(Context context, String appId, boolean debug, boolean directDownload, final UnionCustomController customController) {
        if (TextUtils.isEmpty(appId) || initialized) {
            return;
        }
        try {
            // The two builder chains differ only in directDownloadNetworkType: no arguments when
            // directDownload is true, and the values 4 and 3 otherwise.
            // updateDirectDownloadNetwork switches between the same two forms later.
            if (directDownload) {
                adConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName(context))
                        .useTextureView(true) //使用TextureView控件播放视频
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(debug)
                        .directDownloadNetworkType()
                        .supportMultiProcess(false) //是否支持多进程
                        .build();
            } else {
                adConfig = new TTAdConfig.Builder()
                        .appId(appId)
                        .appName(getAppName(context))
                        .useTextureView(true) //使用TextureView控件播放视频
                        .titleBarTheme(1) //落地页主题
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(debug)
                        .directDownloadNetworkType(4, 3)
                        .supportMultiProcess(false) //是否支持多进程
                        .build();
            }
            // Supplies the device OAID from GlobalConfig whenever the SDK asks for it. It is set
            // after build, so both builder branches share it.
            adConfig.setCustomController(new TTCustomController() {

                @Override
                public String getDevOaid() {
                    return GlobalConfig.getOAID();
                }
            });

            // 初始化pangle Sdk
            TTAdSdk.init(context, adConfig, new TTAdSdk.InitCallback() {
                // Marks the bridge usable before notifying customController and reporting status
                // 1, so code woken by onInitEnd can already load ads.
                @Override
                public void success() {
                    AdSdkBridge.initialized = true;
                    if (customController != null) {
                        customController.onInitEnd("");
                    }
                    AdEventReporter.reportAdInit("", 1, "");
                    BLogger.d("", "", true);
                }

                // Reports the SDK's own code and message. initialized stays false, so guarded
                // loaders keep failing and initSdk may run again.
                @Override
                public void fail(int code, String msg) {
                    AdEventReporter.reportAdInit("", code, msg);
                    BLogger.e("", "", true);
                }
            });
        } catch (Exception e) {
            // A synchronous exception from building the config or starting init is reported with
            // status 0 and the exception message. A null message is replaced by an empty string.
            AdEventReporter.reportAdInit("", 0, e.getMessage() == null ? "" : e.getMessage());
            BLogger.e("", "", true);
            e.printStackTrace();
        }
    }

    /**
     * update directDownload by switch
     */
    public static void updateDirectDownloadNetwork(boolean directDownload) {
        // Only works after a successful initSdk. Without a config, or before success, it logs and
        // returns without changing anything. Otherwise the new network type is written into the
        // existing config object and a fresh init is forced.
        try {
            if (adConfig == null || !initialized) {
                BLogger.e("", "");
                return;
            }

            if (directDownload) {
                adConfig.setDirectDownloadNetworkType();
            } else {
                adConfig.setDirectDownloadNetworkType(4, 3);
            }

            // reset the SDK's internal flag by reflection so init runs again with the new config
            Field field = TTAdSdk.class.getDeclaredField("");
            // Access is forced in case the field is not public, and the value is set with a null
            // target because the field is static. If the field is not found, the exception lands
            // in the catch below and no second init happens.
            field.setAccessible(true);
            field.set(null, false);

            // Re-initializes with the two-argument init, so no callback runs and initialized
            // simply stays true. The context comes from AdUnionTool, not from the one passed to
            // initSdk.
            TTAdSdk.init(AdUnionTool.getAdTool().getContext(), adConfig);
        } catch (Exception e) {
            BLogger.e("", "" + e.getMessage());
        }

    }

    // =====================================================================
    //  Splash Ad
    // =====================================================================

    public static void loadSplashAd(UnionAdSlot slot, final UnionSplashAd.UnionSplashAdListener listener, 
                                      final AdCallback callback,
                                      final String slotOrigin, final long timeLimit, final boolean preload) {
        // Rejects a null slot or an uninitialized SDK. Without a listener nothing is reported or
        // logged. With one, the listener gets 60006 and an error report is sent when the SDK is
        // initialized, no callback was given, or fallback is already enabled. Otherwise the
        // callback is asked to fall back instead and nothing is reported. The report code is 60001
        // when the SDK is initialized, which means the slot was null, and 60006 otherwise.
        if (slot == null || !initialized) {
            if (listener != null) {
                if (initialized || callback == null || callback.isFallbackEnabled()) {
                    listener.onError(60006, "");
                    AdEventReporter.reportAdErrorById(slot == null ? 0L : slot.getSlotId(), "", initialized ? 60001 : 60006, "");

                } else {
                    callback.requestFallback("");
                }
                BLogger.e("", "", true);
            }
            return;
        }
        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");

        // Sizes the splash from the screen: width in dp, and a height 110 dp shorter than the
        // screen, both in dp for the express size and in px for the image size. For a 1920 px
        // screen at density 3 that gives 640 − 110 = 530 dp and 1920 − 330 = 1590 px.
        float screenWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenWidthInPx = UIUtils.getScreenWidthInPx(AdUnionTool.getAdTool().getContext());
        int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float screenHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);
        screenHeight = screenHeight - 110.0F;

        int defaultHeight = screenHeightInPx - UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), 110f);

        // A positive express height from the slot replaces both heights; for example, 600 gives
        // 600 dp and 1800 px at density 3. The width always follows the screen.
        if (slot.getExpressViewHeight() > 0) {
            screenHeight = slot.getExpressViewHeight();
            defaultHeight = UIUtils.dp2px(AdUnionTool.getAdTool().getContext(), slot.getExpressViewHeight());
        }

        // Preload versus live load is marked on the request itself. The download type is 1 when
        // AdUnionTool shows a download dialog, else 0.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)//标注此次广告请求为预取或实时加载
                .setSupportDeepLink(true)
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                .setImageAcceptedSize(screenWidthInPx, defaultHeight)
                .build();
        Activity activity = null;
        // The current activity is read once for createAdNative, and again only to log whether it
        // was null.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        activity = UnionActivityUtils.getInstance().getCurrentActivity();
        BLogger.d("", "" + adSlot.getCodeId() + "" + timeLimit +
                "" + (activity == null));
        // timeLimit is narrowed to int for the SDK's timeout argument, so a value beyond
        // Integer.MAX_VALUE wraps.
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // Preload failures go to AdErrorReporter and live ones to AdEventReporter, both
                // with 60007 and the SDK code and message joined. The listener hears the error
                // only when no fallback is requested.
                if (preload) {
                    AdErrorReporter.reportSlotError(slot, "", 60007, code + "" + message);
                } else {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message, true);
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
            }

            @Override
            public void onTimeout() {
                // Nothing is reported for a timeout; only the log records timeLimit. The same
                // fallback-or-listener choice applies, but the listener receives onTimeout rather
                // than onError.
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onTimeout();
                }
                BLogger.e("", "" + timeLimit, true);
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null ad counts as a failure: code -1 goes to the listener and 60008 to the
                // report, split by preload as in onError.
                if (ttSplashAd == null) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    if (preload) {
                        AdErrorReporter.reportErrorBySlotId(slot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "", true);
                    return;
                }
                // 生成AdInfo
                AdInfo adInfo = AdInfo.fromTtSplash(slot.getSlotId(), slot.getUnitId(), ttSplashAd);
                // Copies the slot's origin, app and web info, cpm and waterfall fields onto the
                // AdInfo. setMinPrice takes getWf_switch as it stands.
                adInfo.setOrigin(slotOrigin);
                adInfo.setAppInfo(slot.getAppInfo());
                adInfo.setWebInfo(slot.getWebInfo());
                adInfo.setCpm(slot.getCpm());
                adInfo.setWfSort(slot.getWf_sort());
                adInfo.setMinPrice(slot.getWf_switch());
                adInfo.setUnitId(slot.getUnitId());
                adInfo.setValidTime(slot.getValid_time());
                // Load time is the gap from the slot's fetch start to now; for example, a start of
                // 1000 ms and a now of 1450 ms give 450. It is zeroed just after the fill report,
                // so anything reading this AdInfo afterwards sees 0.
                adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                // Extra fields are copied from the SDK ad into the AdInfo only when
                // AdInfoReflector.isRfxEnabled() is true.
                if (AdInfoReflector.isRfxEnabled()) {
                    AdInfoReflector.fillFromTtSplash(ttSplashAd, adInfo);
                }

                // The wrapper is created before the fill report, and the listener gets it only
                // after loadTime has been reset. Splash loads never call callback.notifyLoaded and
                // send no show report.
                UnionSplashAd splashAd = new UnionSplashAdImpl(ttSplashAd, adInfo);
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (listener != null) {
                    listener.onLoad(splashAd);
                }
                BLogger.d("", "" + splashAd.getAdInfo().getCpm());
            }
        }, (int) timeLimit);
    }

    // =====================================================================
    //  Reward Video Ad
    // =====================================================================

    public static void loadRewardVideoAd3(UnionAdSlot slot, final UnionRewardVideoAd.UnionRewardVideoAdListener listener,
                                                final AdCallback callback,
                                                final String slotOrigin, final boolean preload) {
        // Unlike splash, the listener is always told 60006 when present, and the report is sent
        // whatever the callback is; no fallback is requested. The report code is 60001 for a null
        // slot on an initialized SDK and 60006 otherwise, and it goes to AdErrorReporter for
        // preloads.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (preload) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportAdErrorById(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            }
            BLogger.e("", "", true);
            return;
        }
        // Forces one ad per request by writing into the caller's slot, so the count used in the
        // request is always 1.
        slot.setAdCount(1);
        String unitId = slot.getUnitId();
        BLogger.d("", "" + unitId, !preload);
        // A preload for a unit that AdBuffUtils says already has a reward buffered skips the
        // request entirely and only signals notifyLoaded. The slot is not reported in that case.
        if (preload && AdBuffUtils.hasRewardBuff(slot.getUnitId())) {
            if (callback != null) {
                callback.notifyLoaded();
            }
            return;
        }
        // Orientation maps slot value 0 to 2 and any other value to 1. The user id is the AdTool
        // device id, and the image size is fixed at 1080 by 1920.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)//标注此次广告请求为预取或实时加载
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setUserID(AdTool.getAdTool().getDeviceId())//用户id
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)//期望视频的播放方向
                .build();
        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");
        //请求激励视频广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Logs, reports by preload with 60007, and then either falls back or tells the
                // listener, never both.
                BLogger.e("", "" + code + "" + message, !preload);
                if (preload) {
                    AdErrorReporter.reportSlotError(slot, "", 60007, code + "" + message);
                } else {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
            }

            //视频资源缓存到本地的回调
            @Override
            public void onRewardVideoCached() {
            }

            // Both cached callbacks are left empty, so the listener is served from
            // onRewardVideoAdLoad without waiting for the video to cache.
            @Override
            public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                // Unlike splash, the fallback-or-listener step comes before the 60008 report.
                if (ttRewardVideoAd == null) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    if (preload) {
                        AdErrorReporter.reportErrorBySlotId(slot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                    return;
                }
                // Besides the fields splash copies, the reward AdInfo also gets setCount from
                // getReq_count, setStatus from getRty_cn and setHasVideo from isIs_force.
                AdInfo adInfo = AdInfo.fromTtRewardVideo(slot.getSlotId(), slot.getUnitId(), ttRewardVideoAd);
                adInfo.setOrigin(slotOrigin);
                adInfo.setAppInfo(slot.getAppInfo());
                adInfo.setWebInfo(slot.getWebInfo());
                adInfo.setCpm(slot.getCpm());
                adInfo.setMinPrice(slot.getWf_switch());
                adInfo.setWfSort(slot.getWf_sort());
                adInfo.setValidTime(slot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                adInfo.setCount(slot.getReq_count());
                adInfo.setStatus(slot.getRty_cn());
                adInfo.setHasVideo(slot.isIs_force());
                if (AdInfoReflector.isRfxEnabled()) {
                    AdInfoReflector.fillFromTtRewardVideo(ttRewardVideoAd, adInfo);
                }
                //重复广告判断
                if (preload && isDuplicateRewardAd(slot.getSlotId(), ttRewardVideoAd)) {
                    BLogger.d("", "");
                    AdEventReporter.reportFillSame(adInfo);
                    if (callback != null) {
                        callback.notifyLoaded();
                    }
                } else {
                    // A new ad is wrapped and fill-reported, and for live loads also show-reported
                    // right away, before the listener receives it. notifyLoaded follows the
                    // listener.
                    RewardAdWrapper wrapper = new RewardAdWrapper(ttRewardVideoAd, adInfo);
                    AdEventReporter.reportAdFill(adInfo);
                    adInfo.setLoadTime(0);
                    if (!preload) {
                        AdEventReporter.reportAdShow(adInfo);
                    }
                    if (listener != null) {
                        listener.onLoad(wrapper);
                    }
                    BLogger.d("", "", !preload);
                    if (callback != null) {
                        callback.notifyLoaded();
                    }
                }
            }
        });
    }

    /**
     * Scans the preloaded reward list for slotId and returns true on the first AdInfo whose
     * request id equals the one stored in this ad's media extra info. Any exception is swallowed
     * and yields false, so a failed lookup counts as a new ad. That covers a null extra map, a
     * missing or non-String value, and a null requestId making equals throw. An absent or empty
     * list also gives false.
     */
    private static boolean isDuplicateRewardAd(long slotId, TTRewardVideoAd ttRewardVideoAd) {
        try {
            String requestId = (String) ttRewardVideoAd.getMediaExtraInfo().get("");
            if (AdPreloader.rewardVideoAds != null && AdPreloader.rewardVideoAds.size() > 0 && AdPreloader.rewardVideoAds.containsKey(slotId) &&
                    AdPreloader.rewardVideoAds.get(slotId) != null && AdPreloader.rewardVideoAds.get(slotId).size() > 0
            ) {
                for (int i = 0; i < AdPreloader.rewardVideoAds.get(slotId).size(); i++) {
                    String id = AdPreloader.rewardVideoAds.get(slotId).get(i).getAdInfo().getRequestId();
                    // A preloaded entry with a null request id never matches, because equals is
                    // called on the new ad's id.
                    if (requestId.equals(id)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    // =====================================================================
    //  FullScreen Video Ad
    // =====================================================================

    public static void loadFullScreenVideoAd3(UnionAdSlot slot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener listener,
                                                final AdCallback callback,
                                                final String slotOrigin, final boolean preload) {//全屏视频
        // Same guard as the reward loader: the listener is told 60006, the report is split by
        // preload, and no fallback is requested.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (preload) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportAdErrorById(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            }
            BLogger.e("", "" + preload, true);
            return;
        }
        // As with reward, the caller's slot is forced to one ad. There is no buffered-ad shortcut
        // here, so every call makes a request.
        slot.setAdCount(1);
        String unitId = slot.getUnitId();
        BLogger.d("", "" + unitId + "" + preload);
        // Both the image and the express accepted sizes are fixed at 1080 by 1920. The orientation
        // mapping matches the reward loader.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)//标注此次广告请求为预取或实时加载
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdCount(slot.getAdCount())
                .setImageAcceptedSize(1080, 1920)
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)//期望视频的播放方向
                .build();
        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");
        //请求广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // Here the fallback-or-listener choice comes before the error report, the reverse
                // of the reward order; the outcome is the same.
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (preload) {
                    AdErrorReporter.reportSlotError(slot, "", 60007, code + "" + message);
                } else {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message + "" + preload);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                BLogger.d("", "" + preload);
                // The 60008 report comes first, and the listener's -1 message carries the preload
                // flag.
                if (ttFullScreenVideoAd == null) {
                    if (preload) {
                        AdErrorReporter.reportErrorBySlotId(slot.getSlotId(), "", 60008, "");
                    } else {
                        AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    }
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "" + preload);
                    }
                    return;
                }
                // The AdInfo is built with type argument 3 and an empty placement id; its other
                // fields match the reward loader.
                AdInfo adInfo = AdInfo.fromTtFullScreenVideo(slot.getSlotId(), slot.getUnitId(), 3, ttFullScreenVideoAd);
                adInfo.setOrigin(slotOrigin);
                adInfo.setAppInfo(slot.getAppInfo());
                adInfo.setWebInfo(slot.getWebInfo());
                adInfo.setCpm(slot.getCpm());
                adInfo.setValidTime(slot.getValid_time());
                adInfo.setMinPrice(slot.getWf_switch());
                adInfo.setWfSort(slot.getWf_sort());
                adInfo.setPlacementId("");
                adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                adInfo.setCount(slot.getReq_count());
                adInfo.setStatus(slot.getRty_cn());
                adInfo.setHasVideo(slot.isIs_force());
                if (AdInfoReflector.isRfxEnabled()) {
                    AdInfoReflector.fillFromTtFullScreenVideo(ttFullScreenVideoAd, adInfo);
                }
                // The duplicate check runs on every load, but only preloads act on it. A live load
                // always yields a new wrapper, even when the request id repeats.
                boolean isSame = isDuplicateFullScreenAd(slot.getSlotId(), ttFullScreenVideoAd);
                if (preload && isSame) {
                    BLogger.d("", "");
                    AdEventReporter.reportFillSame(adInfo);
                    if (callback != null) {
                        callback.notifyLoaded();
                    }
                } else {
                    FullScreenAdWrapper wrapper = new FullScreenAdWrapper(ttFullScreenVideoAd, adInfo);
                    AdEventReporter.reportAdFill(adInfo);
                    adInfo.setLoadTime(0);
                    if (!preload) {
                        AdEventReporter.reportAdShow(adInfo);
                    }
                    if (listener != null) {
                        listener.onLoad(wrapper);
                    }
                    BLogger.d("", "");
                    if (callback != null) {
                        callback.notifyLoaded();
                    }
                }
            }
        });
    }

    /**
     * Same lookup as isDuplicateRewardAd but against AdPreloader.fullScreenVideoAds, with the same
     * rule that any exception means not a duplicate.
     */
    private static boolean isDuplicateFullScreenAd(long slotId, TTFullScreenVideoAd ttFullScreenVideoAd) {
        try {
            String requestId = (String) ttFullScreenVideoAd.getMediaExtraInfo().get("");
            if (AdPreloader.fullScreenVideoAds != null && AdPreloader.fullScreenVideoAds.size() > 0 && AdPreloader.fullScreenVideoAds.containsKey(slotId) &&
                    AdPreloader.fullScreenVideoAds.get(slotId) != null && AdPreloader.fullScreenVideoAds.get(slotId).size() > 0
            ) {
                for (int i = 0; i < AdPreloader.fullScreenVideoAds.get(slotId).size(); i++) {
                    String id = AdPreloader.fullScreenVideoAds.get(slotId).get(i).getAdInfo().getRequestId();
                    if (requestId.equals(id)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {

        }
        return false;
    }


    // =====================================================================
    //  DrawVideo Ad
    // =====================================================================

    public static void loadDrawVideoAd(UnionAdSlot slot, final AdCallback callback,
                                         final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                         final String slotOrigin, final boolean preload) {
        // No preload split here: the error always goes to AdEventReporter, and the listener is
        // told 60006 without a fallback request.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            AdEventReporter.reportAdErrorById(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + slot.getAdCount());

        // Slot type 1 requests native draw-feed ads; every other value requests express draw ads.
        // Both keep the slot's ad count, because nothing forces it to 1 on this path.
        if (slot.getSlotType() == 1) {
            loadDrawFeedAd(slot, callback, listener, slotOrigin, preload);
        } else {
            loadExpressDrawAd(slot, callback, listener, slotOrigin, preload);
        }
    }

    private static void loadDrawFeedAd(UnionAdSlot slot, final AdCallback callback,
                                    final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                    final String slotOrigin, final boolean preload) {
        // A zero slot width or height falls back to 1080 or 1920 for both the image and express
        // sizes. Non-zero values are truncated to int; for example, 720.6 becomes 720.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setImageAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int)slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0 ? 1920 : (int)slot.getExpressViewHeight())
                .setExpressViewAcceptedSize(slot.getExpressViewWidth() == 0 ? 1080 : (int)slot.getExpressViewWidth(),
                        slot.getExpressViewHeight() == 0 ? 1920 : (int)slot.getExpressViewHeight())
                .setAdCount(slot.getAdCount())
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");


        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // For preloads the error report is dropped entirely; only live loads report 60007.
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (!preload) {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // A null or empty list is one failure: fallback or listener error -1, with 60008
                // reported only for live loads.
                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    if (!preload) {
                        AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                } else {
                    List<UnionDrawVideoAd> drawVideoAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Each returned ad gets its own AdInfo and wrapper, and all are delivered
                        // together in one onLoad call after the loop, in the SDK's order. Width
                        // and height are stored through setRating and setHeight, the screen type
                        // through setAdStyle and the template through setDemoUrl.
                        AdInfo adInfo = AdInfo.fromTtDrawFeed(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setAdStyle(slot.getScreenType());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setCpm(slot.getCpm());
                        adInfo.setMinPrice(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        // The AdInfo is passed to the wrapper constructor and set again after the
                        // wrapper is added. The fill is reported per ad and loadTime is zeroed
                        // after each report. No notifyLoaded is sent on this path.
                        UnionDrawVideoAd unionDrawVideoAd = new DrawVideoAdWrapper(list.get(i), adInfo, slot);
                        drawVideoAds.add(unionDrawVideoAd);
                        unionDrawVideoAd.setAdInfo(adInfo);
                        AdEventReporter.reportAdFill(adInfo);
                        adInfo.setLoadTime(0);
                        BLogger.d("", "" + unionDrawVideoAd.toString());
                    }

                    if (listener != null) {
                        listener.onLoad(drawVideoAds);
                    }
                }
            }
        });
    }

    private static void loadExpressDrawAd(UnionAdSlot slot, final AdCallback callback,
                                          final UnionDrawVideoAd.UnionDrawVideoAdListener listener,
                                          final String slotOrigin, final boolean preload) {
        // Starts from the full screen in dp, without the 110 dp reduction used for splash. A
        // non-zero slot size replaces each dimension after int truncation; for example, a slot
        // width of 360.8 gives 360 while the height stays the screen's dp height.
        float screenWidth = UIUtils.getScreenWidthDp(AdUnionTool.getAdTool().getContext());
        int screenHeightInPx = UIUtils.getScreenHeightInPx(AdUnionTool.getAdTool().getContext());
        float screenHeight = UIUtils.px2dip(AdUnionTool.getAdTool().getContext(), screenHeightInPx);

        if (slot.getExpressViewWidth() != 0) {
            screenWidth = (int) slot.getExpressViewWidth();
        }
        if (slot.getExpressViewHeight() != 0) {
            screenHeight = (int) slot.getExpressViewHeight();
        }

        BLogger.d("", "" + screenWidth + "" + screenHeight);

        // Only an express size is given; express draw ads get no image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setExpressViewAcceptedSize(screenWidth, screenHeight)
                .setAdCount(slot.getAdCount())
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (!preload) {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    if (!preload) {
                        AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                } else {
                    List<UnionDrawVideoAd> drawVideoAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Type argument 3 matches the full-screen AdInfo; otherwise the per-ad
                        // handling is the same as on the draw-feed path.
                        AdInfo adInfo = AdInfo.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 3, list.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setAdStyle(slot.getScreenType());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setCpm(slot.getCpm());
                        adInfo.setMinPrice(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        UnionDrawVideoAd unionDrawVideoAd = new DrawVideoAdWrapper(list.get(i), adInfo, slot);
                        drawVideoAds.add(unionDrawVideoAd);
                        unionDrawVideoAd.setAdInfo(adInfo);
                        AdEventReporter.reportAdFill(adInfo);
                        adInfo.setLoadTime(0);
                        BLogger.d("", "" + unionDrawVideoAd.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(drawVideoAds);
                    }
                }
            }
        });
    }

    // =====================================================================
    //  Feed Ad
    // =====================================================================

    public static void loadFeedAd4(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                         final AdCallback callback,
                                         final String slotOrigin, final boolean preload) {//信息流广告
        // Same as draw: no preload split and no fallback on a null slot or an uninitialized SDK.
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            AdEventReporter.reportAdErrorById(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + slot.getAdCount());
        BLogger.d("", "" + slot.getUnitId());
        // Slot type 1 takes the image feed path, which uses neither the callback nor the preload
        // flag; every other value uses express feed.
        if (slot.getSlotType() == 1) {
            loadImageFeedAd(slot, listener, slotOrigin);
        } else {
            loadNativeExpressFeedAd(slot, listener, callback, slotOrigin, preload);
        }
    }


    private static void loadNativeExpressFeedAd(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                                final AdCallback callback,
                                                final String slotOrigin, final boolean preload) {
        // A zero slot width is replaced by the screen width in dp from getExpressWidth. The height
        // is passed as the slot gives it, including 0.
        float width = slot.getExpressViewWidth() == 0 ? getExpressWidth(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setAdCount(slot.getAdCount())
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setExpressViewAcceptedSize(width, slot.getExpressViewHeight())
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");


        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (!preload) {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Unlike onError, the 60008 report here is sent whether or not this is a preload.
                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                } else {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Feed AdInfo gets type argument 0, and its wrapper also receives the
                        // preload flag and the slot.
                        AdInfo adInfo = AdInfo.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setCpm(slot.getCpm());
                        adInfo.setMinPrice(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        if (AdInfoReflector.isRfxEnabled()) {
                            AdInfoReflector.fillFromTtNativeExpress(list.get(i), adInfo);
                        }
                        // Wrappers are collected only when a listener exists, yet the fill is
                        // reported for every ad either way.
                        UnionFeedAd feedAd = new FeedAdWrapper(list.get(i), adInfo, preload, slot);
                        if (listener != null) {
                            feedAds.add(feedAd);
                        }
                        AdEventReporter.reportAdFill(adInfo);
                        BLogger.d("", "" + feedAd.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(feedAds);
                    }
                }
            }
        });

    }

    /**
     * Converts the screen width to dp and adds 0.5 without rounding; for example, 1080 px at
     * density 3 gives 360.5. A density of 0 or below is treated as 1, and a null context gives
     * 640.
     */
    private static float getExpressWidth(Context context) {
        if (context == null) {
            return 640.0f;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return context.getResources().getDisplayMetrics().widthPixels / (density > 0 ? density : 1) + 0.5f;
    }

    /**
     * Requests with a fixed 640 by 320 image size and sets neither load type nor download type.
     * Errors go straight to the listener and are always reported through AdEventReporter, because
     * this path has no callback or preload flag.
     */
    private static void loadImageFeedAd(UnionAdSlot slot, final UnionFeedAd.UnionFeedAdListener listener,
                                        final String slotOrigin) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(640, 320)
                .setAdCount(slot.getAdCount())
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");

        //请求广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onError(code, message);
                }
                AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                BLogger.e("", "" + code + "" + message);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onError(-1, "");
                    }
                    AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                } else {
                    List<UnionFeedAd> feedAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        // Image feed AdInfo skips the cpm and waterfall fields, and the wrapper
                        // receives only the ad and its AdInfo.
                        AdInfo adInfo = AdInfo.fromTtFeed(slot.getSlotId(), slot.getUnitId(), list.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        UnionFeedAd feedAd = new FeedAdWrapper(list.get(i), adInfo);
                        if (listener != null) {
                            feedAds.add(feedAd);
                        }
                        AdEventReporter.reportAdFill(adInfo);
                        BLogger.d("", "" + feedAd.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(feedAds);
                    }
                }
            }
        });
    }

    // =====================================================================
    //  Interaction Ad
    // =====================================================================

    public static void loadInteractionAd(UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                           final AdCallback callback,
                                           final String slotOrigin, final boolean preload) {
        // Needs a non-null slot, because the slot is read at once, and does not check initialized.
        // Both defaults depend on the width: a zero width gives 300 by 450, while any other width
        // uses the slot's width and height, even if the height is 0.
        float width = slot.getExpressViewWidth() == 0 ? 300 : slot.getExpressViewWidth();
        float height = slot.getExpressViewWidth() == 0 ? 450 : slot.getExpressViewHeight();
        // The SDK request always asks for one ad, but the slot's own count is left untouched.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(slot.getUnitId())
                .setAdCount(1)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setExpressViewAcceptedSize(width, height)//期望模板广告view的size,单位dp
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");


        //请求广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                // Errors are reported through AdEventReporter whether or not this is a preload.
                AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                BLogger.e("", adSlot.getCodeId() + "" + code + "" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.isEmpty()) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                } else {
                    List<UnionInteractionAd> interactionAds = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        AdInfo adInfo = AdInfo.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, list.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setCpm(slot.getCpm());
                        adInfo.setMinPrice(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        if (AdInfoReflector.isRfxEnabled()) {
                            AdInfoReflector.fillFromTtNativeExpress(list.get(i), adInfo);
                        }
                        // Each wrapper is fill-reported, and for live loads also show-reported, as
                        // soon as it is built, before the listener gets the full list.
                        UnionInteractionAd interactionAd = new InteractionAdWrapper(list.get(i), adInfo, preload, slot);
                        if (listener != null) {
                            interactionAds.add(interactionAd);
                        }
                        AdEventReporter.reportAdFill(adInfo);
                        adInfo.setLoadTime(0);
                        if (!preload) {
                            AdEventReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("", "" + interactionAd.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(interactionAds);
                    }
                }
            }
        });
    }

    /**
     * Requests a full-screen video ad and delivers it to an interaction listener as a one-element
     * list wrapped in InteractionAdWrapper. Its guard and error routing match
     * loadFullScreenVideoAd, but no duplicate check is done.
     */
    public static void loadFullScreenInteractionAd(UnionAdSlot slot, final UnionInteractionAd.UnionInteractionAdListener listener,
                                                     final AdCallback callback, final String slotOrigin, final boolean preload) {
        if (slot == null || !initialized) {
            if (listener != null) {
                listener.onError(60006, "");
            }
            if (preload) {
                AdErrorReporter.reportErrorBySlotId(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            } else {
                AdEventReporter.reportAdErrorById(slot == null ? 0 : slot.getSlotId(), "", initialized ? 60001 : 60006, "");
            }
            BLogger.e("", "" + preload, true);
            return;
        }
        slot.setAdCount(1);
        String unitId = slot.getUnitId();
        BLogger.d("", "" + unitId + "" + preload);
        // Only an express size of 1080 by 1920 is set, with no image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(unitId)
                .setSupportDeepLink(true)
                .setAdLoadType(preload ? TTAdLoadType.PRELOAD : TTAdLoadType.LOAD)//标注此次广告请求为预取或实时加载
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdCount(slot.getAdCount())
                .setExpressViewAcceptedSize(1080, 1920)
                .setOrientation(slot.getOrientation() == 0 ? 2 : 1)//期望视频的播放方向
                .build();
        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");
        //请求广告
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                if (preload) {
                    AdErrorReporter.reportSlotError(slot, "", 60007, code + "" + message);
                } else {
                    AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                }
                BLogger.e("", "" + code + "" + message + "" + preload);
            }

            //视频资源缓存到本地的回调
            @Override
            public void onFullScreenVideoCached() {
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ttFullScreenVideoAd) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
                // The 60008 report for a null ad always goes to AdEventReporter, even for
                // preloads.
                if (ttFullScreenVideoAd == null) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                    return;
                }
                List<UnionInteractionAd> interactionAds = new ArrayList<>();
                // Uses type argument 0, unlike the 3 that loadFullScreenVideoAd uses for the same
                // SDK ad type.
                AdInfo adInfo = AdInfo.fromTtFullScreenVideo(slot.getSlotId(), slot.getUnitId(), 0, ttFullScreenVideoAd);
                adInfo.setOrigin(slotOrigin);
                adInfo.setAppInfo(slot.getAppInfo());
                adInfo.setWebInfo(slot.getWebInfo());
                adInfo.setDemoUrl(slot.getTemplate());
                adInfo.setRating(slot.getExpressViewWidth());
                adInfo.setHeight(slot.getExpressViewHeight());
                adInfo.setCpm(slot.getCpm());
                adInfo.setMinPrice(slot.getWf_switch());
                adInfo.setWfSort(slot.getWf_sort());
                adInfo.setValidTime(slot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                // The list gets the wrapper only when a listener exists; the fill and show reports
                // are sent regardless.
                UnionInteractionAd interactionAd = new InteractionAdWrapper(ttFullScreenVideoAd, adInfo, preload, slot);
                if (listener != null) {
                    interactionAds.add(interactionAd);
                }
                AdEventReporter.reportAdFill(adInfo);
                adInfo.setLoadTime(0);
                if (!preload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                BLogger.d("", "" + interactionAd.toString());
                if (listener != null) {
                    listener.onLoad(interactionAds);
                }
            }
        });
    }

    // =====================================================================
    //  Banner Ad
    // =====================================================================

    public static void loadBannerAd(UnionAdSlot slot, final UnionBannerAd.UnionBannerAdListener listener,
                                              final AdCallback callback,
                                              final String slotOrigin, final boolean preload) {
        // Needs a non-null slot and does not check initialized. A zero width becomes the screen dp
        // width from getExpressWidth, and the height is passed as given. No load type is set, so
        // preload only affects the show report.
        float width = slot.getExpressViewWidth() == 0 ? getExpressWidth(AdUnionTool.getAdTool().getContext()) : slot.getExpressViewWidth();
        AdSlot adSlot = new AdSlot.Builder()
                //填写广告id
                .setCodeId(slot.getUnitId())
                //支持深链
                .setSupportDeepLink(true)
                .setDownloadType(AdUnionTool.getAdTool().isDownloadDialogShow() ? 1 : 0)
                .setAdCount(slot.getAdCount())
                //设置宽高
                .setExpressViewAcceptedSize(width, slot.getExpressViewHeight())
                .build();

        // 上报adSlot
        AdEventReporter.reportRealSlot(slot, "");

        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(UnionActivityUtils.getInstance().getCurrentActivity());
        ttAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //请求失败回调
            @Override
            public void onError(int code, String message) {
                if (callback != null && !callback.isFallbackEnabled()) {
                    callback.requestFallback("");
                } else if (listener != null) {
                    listener.onError(code, message);
                }
                // Errors are always reported through AdEventReporter, whatever the preload flag.
                AdEventReporter.reportSlotError(slot, "", 60007, code + "" + message);
                BLogger.e("", "" + code + "" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty list is handled like a load error: fallback or listener -1, and a 60008
                // report.
                if (ads == null || ads.size() == 0) {
                    if (callback != null && !callback.isFallbackEnabled()) {
                        callback.requestFallback("");
                    } else if (listener != null) {
                        listener.onError(-1, "");
                    }
                    AdEventReporter.reportAdErrorById(slot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                } else {
                    List<UnionBannerAd> bannerAds = new ArrayList<>();
                    for (int i = 0; i < ads.size(); i++) {
                        // Banner AdInfo gets type argument 0, an empty source, and the same count,
                        // status and hasVideo fields as the reward loader.
                        AdInfo adInfo = AdInfo.fromTtNativeExpress(slot.getSlotId(), slot.getUnitId(), 0, ads.get(i));
                        adInfo.setOrigin(slotOrigin);
                        adInfo.setAppInfo(slot.getAppInfo());
                        adInfo.setWebInfo(slot.getWebInfo());
                        adInfo.setDemoUrl(slot.getTemplate());
                        adInfo.setRating(slot.getExpressViewWidth());
                        adInfo.setHeight(slot.getExpressViewHeight());
                        adInfo.setSource("");
                        adInfo.setCpm(slot.getCpm());
                        adInfo.setMinPrice(slot.getWf_switch());
                        adInfo.setWfSort(slot.getWf_sort());
                        adInfo.setValidTime(slot.getValid_time());
                        adInfo.setLoadTime(System.currentTimeMillis() - slot.getStartFetchTime());
                        adInfo.setCount(slot.getReq_count());
                        adInfo.setStatus(slot.getRty_cn());
                        adInfo.setHasVideo(slot.isIs_force());
                        // The fill is reported per banner with loadTime zeroed after it, and live
                        // loads are show-reported before the listener gets the list.
                        UnionBannerAd bannerAd = new BannerAdWrapper(ads.get(i), adInfo, slot);
                        if (listener != null) {
                            bannerAds.add(bannerAd);
                        }
                        AdEventReporter.reportAdFill(adInfo);
                        adInfo.setLoadTime(0);
                        if (!preload) {
                            AdEventReporter.reportAdShow(adInfo);
                        }
                        BLogger.d("", "" + bannerAd.toString());
                    }
                    if (listener != null) {
                        listener.onLoad(bannerAds);
                    }
                }
            }
        });


    }

    // =====================================================================
    //  AdInfo WeakHashMap Cache
    // =====================================================================

    public static void cacheAdData(String unionAdInfoId, AdInfo info) {
        // Ignores an empty or null id and a null AdInfo. A repeated id replaces the earlier
        // AdInfo. Because keys are weak, an entry stored under a string that only this map
        // references may be dropped before removeCachedAd looks for it.
        if (TextUtils.isEmpty(unionAdInfoId) || info == null) {
            return;
        }
        if (adDataCache == null) {
            adDataCache = new WeakHashMap<>();
        }
        BLogger.d("", "" + unionAdInfoId);
        adDataCache.put(unionAdInfoId, info);
    }

    /**
     * Returns false without reporting when the map was never created or is empty. It also returns
     * false when the map has no entry for the id, and never reports in these cases.
     */
    public static boolean removeCachedAd(String unionAdInfoId) {
        if (adDataCache == null || adDataCache.size() == 0) {
            return false;
        }
        // The removed AdInfo decides both outcomes: if present, it is reported as installed and
        // true is returned, so each cache entry is reported at most once through this method.
        AdInfo info = adDataCache.remove(unionAdInfoId);
        if (info != null) {
            BLogger.d("", "" + unionAdInfoId);
            AdEventReporter.reportInstalled(info);
            return true;
        }
        return false;
    }

}
