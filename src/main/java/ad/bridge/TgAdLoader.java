/*
 * Connects TGSDK to the union ad interfaces. initTgSdk starts the SDK once when the manifest
 * carries TGSDK_APPID, and loadFullScreen and loadReward ask TGSDK whether a slot's unit is ready,
 * then either hand the caller a wrapper or fall back. showAd plays a ready ad on a channel. State
 * is shared through static fields: initialized gates loading, fallback is replaced on each load
 * and reused by showAd, lastError flows from the preload listener into the next failed load, and
 * each pending tag is attached to the next filled ad. Loading before initTgSdk reports error
 * 60006.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.UnionActivityUtils;
import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.TGSDKServiceResultCallBack;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;

import java.util.Map;

/**
 * TGSDK 广告加载桥接层。
 */
public class TgAdLoader {

    /**
     * Set by the latest loadFullScreen or loadReward call; showAd also uses it, so a show failure
     * asks whichever loader ran last for a fallback.
     */
    private static AdCallback fallback;
    /**
     * Written by onPreloadFailed, included in the next failed load's listener message and error
     * report, then reset to "" by that load.
     */
    private static String lastError = "";
    /**
     * Set true right after TGSDK.initialize is called, without waiting for its callback; onFailure
     * sets it back to false so a later initTgSdk call can try again.
     */
    public static boolean initialized = false;
    /**
     * While true, preloadFullScreenAd returns without calling the SDK.
     */
    public static boolean preloading = false;
    /**
     * Copied into the ext info of the next reward ad that fills, then cleared, so each tag goes to
     * at most one ad; failed loads leave it in place.
     */
    public static String pendingRewardTag = "";
    /**
     * Same rule as pendingRewardTag, but consumed by loadFullScreen.
     */
    public static String pendingFullScreenTag = "";

    /**
     * Returns "" when the package lookup fails or there is no meta-data bundle, and null when the
     * bundle lacks the key, since Bundle.getString returns null for a missing key.
     */
    private static String readMetaData(Context context, String key) {
        String appKey = "";
        try {
            String packageName = context.getPackageName();
            ApplicationInfo app = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            if (app != null && app.metaData != null) {
                appKey = app.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appKey;
    }

    public static void preloadFullScreenAd() {
        // Preloading needs the current activity tracked by UnionActivityUtils; with none, nothing
        // is requested.
        if (UnionActivityUtils.getInstance().getCurrentActivity() == null) {
            Log.d("UAD_LOG", "UnionActivityUtils.getInstance().getCurrentActivity() = null");
            return;
        }
        if (preloading) {
            return;
        }
        TGSDK.preloadAd(UnionActivityUtils.getInstance().getCurrentActivity(),
                new ITGPreloadListener() {
                    @Override
                    public void onPreloadSuccess(String result) {
                        Log.d("UAD_LOG", "TGSDK onPreloadSuccess");
                    }

                    // The only listener callback with an effect: it stores the error for the next
                    // failed load to report.
                    @Override
                    public void onPreloadFailed(String scene, String error) {
                        lastError = error;
                        Log.d("UAD_LOG", "TGSDK onPreloadFailed " + scene + " error=" + error);
                    }

                    @Override
                    public void onCPADLoaded(String result) {
                        Log.d("UAD_LOG", "TGSDK onCPADLoaded");
                    }

                    @Override
                    public void onVideoADLoaded(String result) {
                        Log.d("UAD_LOG", "TGSDK onVideoADLoaded");
                    }
                });
    }

    public static void showAd(Activity activity, String channelName, AdInfo adInfo) {
        if (activity == null || adInfo == null) {
            return;
        }
        // For "yomob" the unit-only couldShowAd and showAd are tried first; if that says not
        // ready, the channel-aware check below still runs with "yomob".
        if ("yomob".equals(channelName) && TGSDK.couldShowAd(adInfo.getUnitId())) {
            BLogger.d("UAD_LOG", "TGSDK.couldShowAd true " + channelName + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            TGSDK.showAd(activity, adInfo.getUnitId());
        } else if (TGSDK.couldShowAd(adInfo.getUnitId(), channelName)) {
            BLogger.d("UAD_LOG", "TGSDK.couldShowAd true " + channelName + "  adInfo.getUnitId()=" + adInfo.getUnitId());
            TGSDK.showAd(activity, adInfo.getUnitId(), channelName);
        } else {
            // A fallback is requested only when a callback exists and has not already fallen back.
            // The channel maps back to a source code case-insensitively: "mobvista" gives "mvt",
            // "uniplay" gives "upy", and any other channel, such as "yomob" or an unknown name,
            // gives "ymb".
            if (fallback != null && !fallback.hasFallback()) {
                String source = "ymb";
                if ("mobvista".equalsIgnoreCase(channelName)) {
                    source = "mvt";
                } else if ("uniplay".equalsIgnoreCase(channelName)) {
                    source = "upy";
                } else if ("yomob".equalsIgnoreCase(channelName)) {
                    source = "ymb";
                }
                fallback.requestFallback(source);
            }
            Log.d("UAD_LOG", "TGSDK.couldShowAd false " + channelName);
        }
    }

    /**
     * The TG channel of a waterfall source ("ymb" yomob, "mvt" mobvista, "upy" uniplay), the
     * inverse of showAd's mapping; null for any other source.
     */
    public static String channelOf(String source) {
        // Matching ignores case, so "MVT" gives "mobvista"; a null source matches nothing and
        // gives null.
        if ("ymb".equalsIgnoreCase(source)) {
            return "yomob";
        } else if ("mvt".equalsIgnoreCase(source)) {
            return "mobvista";
        } else if ("upy".equalsIgnoreCase(source)) {
            return "uniplay";
        }
        return null;
    }

    public static void initTgSdk(Activity activity, boolean debug) {
        // The app id is read from the activity's manifest; without it the SDK is never initialized
        // and later loads report 60006.
        String tgsdkId = readMetaData(activity, "TGSDK_APPID");
        if (TextUtils.isEmpty(tgsdkId)) {
            return;
        }
        if (!initialized) {
            // Debug mode and config are set before initialize; consent and age settings are
            // applied after it.
            TGSDK.setDebugModel(debug);
            TGSDK.setSDKConfig("disableCheckPermissions", "yes");
            TGSDK.initialize(activity, new TGSDKServiceResultCallBack() {
                @Override
                public void onSuccess(Object tag, Map<String, String> result) {
                    Log.d("UAD_LOG", "TGSDK Init Succeed");
                }

                @Override
                public void onFailure(Object tag, String error) {
                    Log.d("UAD_LOG", "TGSDK Init Failed: " + error);
                    initialized = false;
                }
            });
            TGSDK.setUserGDPRConsentStatus("yes");
            TGSDK.setIsAgeRestrictedUser("no");
            initialized = true;
        }
    }

    /**
     * Requires initTgSdk to have set initialized, otherwise the call ends in the error branch at
     * the bottom.
     */
    public static void loadFullScreen(final UnionAdSlot unionAdSlot, final String type,
                                      UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener,
                                      AdCallback fallbackCallback, final String from, final boolean isPreload) {
        fallback = fallbackCallback;
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRealSlot(unionAdSlot, type);
            // Registers the slot id under a key built from the unit id, e.g. unit "abc" with slot
            // 12 stores ("liquid_abc", "12").
            TGSDK.setSDKConfig("liquid_" + unionAdSlot.getUnitId(), String.valueOf(unionAdSlot.getSlotId()));
            Log.d("UAD_LOG", "UnitId=" + unionAdSlot.getUnitId());

            String platform = "";
            // "mvt" maps to mobvista and "upy" to uniplay; any other type, such as "ymb", leaves
            // platform empty, and readiness is then checked with the unit-only couldShowAd.
            if ("mvt".equalsIgnoreCase(type)) {
                platform = "mobvista";
            } else if ("upy".equalsIgnoreCase(type)) {
                platform = "uniplay";
            }
            boolean couldShow = (!TextUtils.isEmpty(platform)
                    && TGSDK.couldShowAd(unionAdSlot.getUnitId(), platform))
                    || (TextUtils.isEmpty(platform) && TGSDK.couldShowAd(unionAdSlot.getUnitId()));

            if (couldShow) {
                final AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.setOrigin(from);
                adInfo.setAppId(unionAdSlot.getAppId());
                adInfo.setSource(type);
                adInfo.setExtInfo(pendingFullScreenTag);
                // The placement id is set only on this full-screen path, not on the reward path.
                adInfo.setPlacementId("1");
                pendingFullScreenTag = "";
                FullScreenAdWrapper wrapper = new FullScreenAdWrapper(adInfo, type);
                TGSDK.setADListener(new ITGADListener() {
                    @Override
                    public void onShowSuccess(String scene, String result) {
                        Log.d("UAD_LOG", "onShowSuccess");
                        wrapper.shown();
                    }

                    @Override
                    public void onShowFailed(String scene, String result, String error) {
                        Log.d("UAD_LOG", "onShowFailed error=" + error);
                    }

                    @Override
                    public void onADClick(String scene, String result) {
                        Log.d("UAD_LOG", "onADClick");
                        wrapper.clicked(null);
                    }

                    @Override
                    public void onADClose(String scene, String result, boolean couldReward) {
                        Log.d("UAD_LOG", "onADClose couldReward=" + couldReward);
                        wrapper.closed();
                    }
                });
                // Load time is milliseconds since the slot began fetching, e.g. start 1000 and now
                // 1850 give 850.
                adInfo.setLoadTime(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                AdEventReporter.reportAdFill(adInfo);
                // A fill is reported for every ready ad, but a show is reported only for
                // non-preload requests.
                if (!isPreload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                if (adListener != null) {
                    adListener.onLoad(wrapper);
                }
                Log.d("UAD_LOG", "请求" + type + "插屏视频广告成功 dsp = " + adInfo.getExtInfo());
            } else {
                // A pending fallback takes priority over onError, so the listener is told of the
                // failure only when no fallback can run. The 60007 report is sent either way, and
                // lastError is cleared so it is not reused.
                if (fallback != null && !fallback.hasFallback()) {
                    fallback.requestFallback(type);
                } else if (adListener != null) {
                    adListener.onError(60007,
                            "请求" + type + "插屏视频广告失败 " + lastError);
                }
                AdEventReporter.reportAdErrorById(unionAdSlot.getSlotId(), type,
                        60007, lastError);
                Log.d("UAD_LOG", "请求" + type + "插屏视频广告失败 " + lastError);
                lastError = "";
            }
        } else {
            if (adListener != null) {
                adListener.onError(60001, "请求" + type + "插屏视频广告错误");
            }
            // A null slot is reported with id 0. The report uses 60006 when not initialized and
            // 60001 otherwise, while the listener always receives 60001.
            AdEventReporter.reportAdErrorById(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(),
                    type, !initialized ? 60006 : 60001, "");
            Log.e("UAD_LOG", "请求" + type + "插屏视频广告错误 60006");
        }
    }

    /**
     * Mirrors loadFullScreen step for step; the differences are that no placement id is set and
     * that the close callback can grant a reward.
     */
    public static void loadReward(final UnionAdSlot unionAdSlot, final String type,
                                  UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                                  AdCallback fallbackCallback, final String from, final boolean isPreload) {
        fallback = fallbackCallback;
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRealSlot(unionAdSlot, type);
            TGSDK.setSDKConfig("liquid_" + unionAdSlot.getUnitId(), String.valueOf(unionAdSlot.getSlotId()));
            BLogger.d("UAD_LOG", "UnitId=" + unionAdSlot.getUnitId());

            String platform = "";
            if ("mvt".equalsIgnoreCase(type)) {
                platform = "mobvista";
            } else if ("upy".equalsIgnoreCase(type)) {
                platform = "uniplay";
            }
            boolean couldShow = (!TextUtils.isEmpty(platform)
                    && TGSDK.couldShowAd(unionAdSlot.getUnitId(), platform))
                    || (TextUtils.isEmpty(platform) && TGSDK.couldShowAd(unionAdSlot.getUnitId()));

            if (couldShow) {
                final AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), unionAdSlot.getUnitId());
                adInfo.setOrigin(from);
                adInfo.setAppId(unionAdSlot.getAppId());
                adInfo.setSource(type);
                adInfo.setExtInfo(pendingRewardTag);
                pendingRewardTag = "";
                RewardAdWrapper wrapper = new RewardAdWrapper(adInfo, type);
                TGSDK.setADListener(new ITGADListener() {
                    @Override
                    public void onShowSuccess(String scene, String result) {
                        Log.d("UAD_LOG", "onShowSuccess");
                        wrapper.shown();
                    }

                    @Override
                    public void onShowFailed(String scene, String result, String error) {
                        Log.d("UAD_LOG", "onShowFailed error=" + error);
                    }

                    @Override
                    public void onADClick(String scene, String result) {
                        Log.d("UAD_LOG", "onADClick");
                        wrapper.clicked(null);
                    }

                    @Override
                    public void onADClose(String scene, String result, boolean couldReward) {
                        Log.d("UAD_LOG", "onADClose couldReward=" + couldReward);
                        // Reward and completion are delivered before close, and only when the SDK
                        // reports couldReward; otherwise only closed() fires.
                        if (couldReward) {
                            wrapper.rewarded(true, 0, "");
                            wrapper.completed();
                        }
                        wrapper.closed();
                    }
                });
                adInfo.setLoadTime(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                AdEventReporter.reportAdFill(adInfo);
                if (!isPreload) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                if (adListener != null) {
                    adListener.onLoad(wrapper);
                }
                BLogger.d("UAD_LOG", "请求" + type + "激励视频广告成功 dsp = " + adInfo.getExtInfo());
            } else {
                if (fallback != null && !fallback.hasFallback()) {
                    fallback.requestFallback(type);
                } else if (adListener != null) {
                    adListener.onError(60007,
                            "请求" + type + "激励视频广告失败 " + lastError);
                }
                AdEventReporter.reportAdErrorById(unionAdSlot.getSlotId(), type,
                        60007, lastError);
                BLogger.d("UAD_LOG", "请求" + type + "激励视频广告失败 " + lastError);
                lastError = "";
            }
        } else {
            if (adListener != null) {
                adListener.onError(60001, "请求" + type + "激励视频广告错误");
            }
            // Same error codes as the full-screen path: 60006 when not initialized, 60001 for a
            // null slot on an initialized SDK.
            AdEventReporter.reportAdErrorById(unionAdSlot == null ? 0L : unionAdSlot.getSlotId(),
                    type, !initialized ? 60006 : 60001, "");
            Log.e("UAD_LOG", "请求" + type + "激励视频广告错误 60006");
        }
    }
}
