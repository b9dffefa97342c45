/*
 * Connects the union ad layer to the GDT SDK for banner, native feed, express feed, full-screen
 * video, interstitial, reward video, splash and draw-video ads, plus bid win/loss notices. Each
 * load method checks the slot, reports the real slot and builds an SDK ad object with an anonymous
 * listener. It then links any wrapper to that object and starts the request. Listener callbacks
 * turn slot fields into an AdInfo, report fill, show, impression, click and close through
 * AdEventReporter, and hand wrappers to the caller's listener. On failure they either advance the
 * waterfall through AdCallback.loadNext or pass the SDK error to the listener. Static state is
 * shared by all calls: lastShowTime (written on open or show, read on close), bannerViews keyed by
 * unit id, one feedAd reference, and adInfoCache keyed by package name, which download clicks fill
 * and removeAdInfo drains.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.base.AdConstant;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.AdBuffUtils;
import com.liquid.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADZoomOutListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Holds only static members, so every method and callback across all ad types reads and writes the
 * same fields below.
 */
public class AdBridge {
    /**
     * Native ad loader reused by loadFeed and loadDrawVideo; each call replaces the reference, so
     * it always points at the most recently started native request.
     */
    private static NativeUnifiedAD feedAd;
    /**
     * Banner views keyed by unit id. loadBanner stores the view before loading so that its
     * onADReceive can find it again, and a second load for the same unit id replaces the earlier
     * entry.
     */
    public static HashMap<String, UnifiedBannerView> bannerViews = new HashMap();
    /**
     * Start time, in milliseconds, of the ad most recently opened or shown. Close handlers
     * subtract it from the current time to get the exposure duration, so when two ads overlap, the
     * second one's start time is used for both.
     */
    private static long lastShowTime = 0;
    /**
     * Set only after GDTAdSdk.init returns normally; a thrown exception leaves it false, so a
     * later initSdk call tries again.
     */
    private static boolean sdkInitialized = false;
    /**
     * Created lazily by cacheAdInfo. As a WeakHashMap it may drop an entry once nothing else
     * strongly references the package-name string used as its key.
     */
    private static WeakHashMap<String, AdInfo> adInfoCache = null;
    /**
     * Bound to the main looper so the delayed interstitial show in showInterstitialWithInfo runs
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 上报竞胜通知
     *
     * @param bidId   竞价id
     * @param winner  赢家的ssp对象
     * @param loser   输家的ssp对象
     */
    public static void reportWin(long bidId, Object winner, Object loser) {
        // Acts only when winner and loser are both reward-video ads or both interaction ads; any
        // other mix returns silently. A missing AdInfo on the winner also returns without a
        // report. Any exception, including a failed cast to the wrapper type, is sent to
        // reportThirdBiddingError with the bid id.
        try {
            if (winner instanceof UnionRewardVideoAd && loser instanceof UnionRewardVideoAd) {
                if (winner == null || ((UnionRewardVideoAd) winner).getAdInfo() == null) {
                    return;
                }
                // The winner's own bid price is both logged and passed to the SDK's win
                // notification; the bid comparison is then reported with the loser object for the
                // same bid id.
                BLogger.d("", ((UnionRewardVideoAd) winner).getAdInfo().getBidPrice() + "", true);
                ((RewardAdWrapper) winner).getRewardVideoAD().sendWinNotification(((UnionRewardVideoAd) winner).getAdInfo().getBidPrice());
                // Reported only after the SDK notification succeeds; if sendWinNotification
                // throws, control jumps to the catch and only the bidding error is reported.
                AdEventReporter.reportBidCompare(bidId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "");
            } else if (winner instanceof UnionInteractionAd && loser instanceof UnionInteractionAd) {
                if (winner == null || ((UnionInteractionAd) winner).getAdInfo() == null) {
                    return;
                }
                BLogger.d("", ((UnionInteractionAd) winner).getAdInfo().getBidPrice() + "", true);
                ((InteractionAdWrapper) winner).getUnifiedInterstitialAD().sendWinNotification(((UnionInteractionAd) winner).getAdInfo().getBidPrice());
                AdEventReporter.reportBidCompare(bidId, ((UnionInteractionAd) winner).getAdInfo(), loser, "");
            }
        } catch (Exception e) {
            AdEventReporter.reportThirdBiddingError(bidId, "", e.getLocalizedMessage());
        }
    }

    /**
     * 上报竞败通知
     *
     * @param bidId   竞价id
     * @param winner  赢家的ssp对象
     * @param loser   输家的ssp对象
     * @param winCts  竞败通知的第二个参数
     */
    public static void reportLoss(long bidId, Object winner, Object loser, int winCts) {
        try {
            // The interaction branch runs only when neither object is a reward-video ad. If either
            // one is a reward-video ad, the reward branch in the else runs, and its casts assume
            // both sides are of that type.
            if (!(winner instanceof UnionRewardVideoAd) && !(loser instanceof UnionRewardVideoAd)) {
                // With neither object a reward or interaction ad, nothing is reported.
                if (!(winner instanceof UnionInteractionAd) && !(loser instanceof UnionInteractionAd)) {
                    return;
                }
                // With a known winner, the price sent to the losing SDK object comes from the
                // winner's cpm string. If that string is empty, the slot's lowest cpm times 100 is
                // used. The result is then parsed and multiplied by 100 again: a cpm of "12.5"
                // gives 1250, and an empty cpm with lowest cpm 3 becomes "300" and then 30000.
                if (winner != null && ((UnionInteractionAd) winner).getAdInfo() != null) {
                    BLogger.d("", ((UnionInteractionAd) winner).getAdInfo().getCpm(), true);
                    // Fetched on every call even when the winner's cpm is non-empty, because the
                    // ternary below needs a value either way.
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) winner).getAdInfo().getSlotId());
                    String winCpm = "".equals(((UnionInteractionAd) winner).getAdInfo().getCpm()) ? (cpm * 100) + "" : ((UnionInteractionAd) winner).getAdInfo().getCpm();
                    // The cast truncates: a cpm of "0.125" gives 12.5, which becomes 12.
                    int priceCts = (int) (Double.parseDouble(winCpm) * 100);
                    ((InteractionAdWrapper) loser).getUnifiedInterstitialAD().sendLossNotification(priceCts, winCts, !"".equals(((UnionInteractionAd) winner).getAdInfo().getAdnId()) ? "" : "");
                    // The bid comparison carries the winner's AdInfo, so the report links the
                    // winner's price with the loser object.
                    AdEventReporter.reportBidCompare(bidId, ((UnionInteractionAd) winner).getAdInfo(), loser, "");
                } else if (winner == null && loser != null) {
                    //其他第三方竞败,暂时使用均值处理
                    double winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(bidId);
                    // With no winner object, the price is the average cpm for this bid id times
                    // 100, truncated: an average of 8.25 sends 825.
                    BLogger.d("", winPrice + "", true);
                    ((InteractionAdWrapper) loser).getUnifiedInterstitialAD().sendLossNotification((int) (winPrice * 100), winCts, "");
                    AdEventReporter.reportBidCompare(bidId, null, loser, "");
                }
                return;
            } else {
                // Same price rule as the interaction branch, applied through the loser's
                // RewardVideoAD: the winner cpm string, or lowest cpm times 100 when empty, then
                // times 100 and truncated.
                if (winner != null && ((UnionRewardVideoAd) winner).getAdInfo() != null) {
                    BLogger.d("", ((UnionRewardVideoAd) winner).getAdInfo().getCpm(), true);
                    int cpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) winner).getAdInfo().getSlotId());
                    String winCpm = "".equals(((UnionRewardVideoAd) winner).getAdInfo().getCpm()) ? (cpm * 100) + "" : ((UnionRewardVideoAd) winner).getAdInfo().getCpm();
                    // parseDouble throws on a non-numeric cpm string; the catch below then logs
                    // the message and reports a bidding error instead of a loss.
                    int priceCts = (int) (Double.parseDouble(winCpm) * 100);
                    ((RewardAdWrapper) loser).getRewardVideoAD().sendLossNotification(priceCts, winCts, !"".equals(((UnionRewardVideoAd) winner).getAdInfo().getAdnId()) ? "" : "");
                    AdEventReporter.reportBidCompare(bidId, ((UnionRewardVideoAd) winner).getAdInfo(), loser, "");
                } else if (winner == null && loser != null) {
                    //其他第三方竞败,暂时使用均值处理
                    double winPrice = AdTool.getAdTool().getAdxManager().getAvgCpm(bidId);
                    // Reward-branch counterpart of the average-price fallback: the average cpm for
                    // the bid id, times 100 and truncated, goes to the loser's SDK object.
                    BLogger.d("", winPrice + "", true);
                    ((RewardAdWrapper) loser).getRewardVideoAD().sendLossNotification((int) (winPrice * 100), winCts, "");
                    AdEventReporter.reportBidCompare(bidId, null, loser, "");
                }
            }
        } catch (Exception e) {
            // Both the log and the bidding-error report run for any exception in either branch,
            // such as a cast or parse failure.
            BLogger.e("","" + e.getMessage());
            AdEventReporter.reportThirdBiddingError(bidId, "", e.getLocalizedMessage());
        }
    }

    /**
     * Starts the GDT SDK once per process. An empty app id or an earlier success skips the call,
     * and the outcome goes to reportAdInit as 1 on success or 0 with the exception message on
     * failure.
     */
    public static void initSdk(Context context, String appId, boolean appForeground) {
        if (!TextUtils.isEmpty(appId) && !sdkInitialized) {
            try {
                // If this throws, sdkInitialized stays false and the failure report below is sent
                // instead of the success report.
                GDTAdSdk.init(context, appId);
                sdkInitialized = true;
                AdEventReporter.reportAdInit("", 1, "");
                BLogger.d("", "", true);
            } catch (Exception e) {
                // A null exception message is replaced by an empty string so the report always
                // gets a non-null reason.
                AdEventReporter.reportAdInit("", 0, e.getMessage() != null ? e.getMessage(): "");
                BLogger.e("", "", true);
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a splash ad that loadSplash has already fetched into the given container; a null ad is
     * ignored without any report.
     */
    public static void showSplash(ViewGroup adContainer, SplashAD splashAD) {
        if(splashAD != null){
            splashAD.showAd(adContainer);
        }
    }

    /**
     * 加载广点通横幅广告
     *
     * @param bannerAdSlot
     * @param adListener
     */
    public static void loadBanner(final UnionAdSlot bannerAdSlot, final UnionBannerAd.UnionBannerAdListener adListener, final AdCallback callback, final String origin, final boolean refreshMode) {
        // A null slot fails at once: the listener gets the error, and the error report uses slot
        // id 0 because the slot is known to be null here.
        if (bannerAdSlot == null) {
            if (adListener != null) {
                adListener.onError(60001, "");
            }
            AdEventReporter.reportAdErrorById(bannerAdSlot == null ? 0 : bannerAdSlot.getSlotId(), "", 60001, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", bannerAdSlot.getAdCount() + "" + bannerAdSlot.getUnitId());
        AdEventReporter.reportRealSlot(bannerAdSlot, "");
        // The view is tied to the activity that is current when the load starts. The listener's
        // adInfo stays null until onADReceive, so clicks or exposures before that report a null
        // AdInfo.
        final UnifiedBannerView adView = new UnifiedBannerView(UnionActivityUtils.getInstance().getCurrentActivity(), bannerAdSlot.getUnitId(), new UnifiedBannerADListener() {
            // Written only in onADReceive and then read by the click and exposure callbacks of
            // this same view.
            private AdInfo adInfo;
            @Override
            public void onADClicked() {
                AdEventReporter.reportAdClick(adInfo);
            }

            @Override
            public void onADExposure() {
                // After the impression is reported, the banner waterfall for the same slot is
                // preloaded so a replacement is ready.
                AdEventReporter.reportAdImpress(adInfo);
                //当前横幅广告展示，开始预请求广告wf
                AdPreloader.getInstance().preloadBannerWf(bannerAdSlot);
            }

            @Override
            public void onADClosed() {

            }

            @Override
            public void onADReceive() {
                // Reads the view back from bannerViews rather than from adView. This works because
                // the put happens before loadAD, but if a newer load for the same unit id has
                // replaced the entry, the newer view is read.
                adInfo = AdInfo.fromGdtBanner(bannerAdSlot.getSlotId(), bannerAdSlot.getUnitId(), bannerViews.get(bannerAdSlot.getUnitId()));
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(bannerAdSlot.getAppInfo());
                adInfo.setWebInfo(bannerAdSlot.getWebInfo());
                adInfo.setSource("");
                adInfo.setCpm(bannerAdSlot.getCpm());
                adInfo.setMinPrice(bannerAdSlot.getWf_switch());
                adInfo.setWfSort(bannerAdSlot.getWf_sort());
                adInfo.setValidTime(bannerAdSlot.getValid_time());
                // Load time is the time elapsed since the slot's fetch start. A fetch started at
                // 10,000 ms and received at 10,850 ms records 850.
                adInfo.setLoadTime(System.currentTimeMillis() - bannerAdSlot.getStartFetchTime());
                adInfo.setCount(bannerAdSlot.getReq_count());
                adInfo.setStatus(bannerAdSlot.getRty_cn());
                adInfo.setHasVideo(bannerAdSlot.isIs_force());
                // The fill report is the only one that carries the load time; it is cleared right
                // after, so later show, click or impression reports send 0.
                AdEventReporter.reportAdFill(adInfo);
                //填充上报后清空加载耗时
                adInfo.setLoadTime(0);
                // In refresh mode the show report is skipped, and only the fill is recorded for
                // the refreshed banner.
                if(!refreshMode){
                    AdEventReporter.reportAdShow(adInfo);
                }
                if (adListener != null) {
                    // The wrapper gets the same view, AdInfo and slot, and the listener always
                    // receives a list with exactly this one banner.
                    BannerAdWrapper bannerAdWrapper = new BannerAdWrapper(bannerViews.get(bannerAdSlot.getUnitId()), adInfo, bannerAdSlot);
                    bannerAdWrapper.setAdInfo(adInfo);
                    List<UnionBannerAd> adWrappers = new ArrayList<>();
                    adWrappers.add(bannerAdWrapper);
                    adListener.onLoad(adWrappers);
                }
                // Calls getClass on the map entry, so it requires the entry to still be present
                // when the callback runs.
                BLogger.d("", "" + bannerViews.get(bannerAdSlot.getUnitId()).getClass().hashCode());
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onNoAD(AdError adError) {
                BLogger.d("", adError.getErrorMsg() + "" + adError.getErrorCode() + "" + hashCode());
                // An unfinished waterfall callback takes priority: the next source is tried and
                // the listener gets no error. The listener hears of the failure only when there is
                // no callback or it has finished. The slot error below is reported in both cases.
                if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else {
                    if (adListener != null) {
                        adListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                // The SDK code and message are concatenated into one detail string for the slot
                // error.
                AdEventReporter.reportSlotError(bannerAdSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg());
            }
        });
        // Must happen before loadAD so that onADReceive can look the view up by unit id.
        bannerViews.put(bannerAdSlot.getUnitId(), adView);
        // The refresh interval is fixed at 0 before loading, so every banner from this method is
        // loaded with the same setting.
        adView.setRefresh(0);
        // Results arrive later through onADReceive or onNoAD.
        adView.loadAD();
    }

    //广点通自渲染信息流广告
    public static void loadFeed(final UnionAdSlot basSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener, final AdCallback callback, final String origin) {
        // Self-rendered native feed: the same null-slot handling as the banner, then one
        // NativeUnifiedAD request for the slot's ad count.
        if (basSlot == null) {
            if (feedAdListener != null) {
                feedAdListener.onError(60001, "");
            }
            // The ternary always yields 0 here because this branch runs only for a null slot.
            AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + basSlot.getAdCount());
        if (basSlot.getExpressViewWidth() != 0) {
            basSlot.getExpressViewWidth();
        }
        AdEventReporter.reportRealSlot(basSlot, "");
        // Replaces the shared feedAd reference, so a later loadFeed or loadDrawVideo call
        // overwrites this one.
        feedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentActivity(), basSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty or null list goes straight to the listener as error -1 and a slot error
                // report, without trying the waterfall callback.
                if (list == null || list.size() == 0) {
                    if (feedAdListener != null) {
                        feedAdListener.onError(-1, "");
                    }
                    // Reported against the slot id even when there is no listener to tell.
                    AdEventReporter.reportAdErrorById(basSlot.getSlotId(), "", 60008, "");
                    BLogger.e("", "");
                    return;
                }
                BLogger.d("", list.size() + "");
                List<UnionFeedAd> feedAds = new ArrayList<>();
                // Each returned ad gets its own AdInfo, filled with the slot's app and web info,
                // template, width (passed to setRating) and height.
                for (int i = 0; i < list.size(); i++) {
                    AdInfo adInfo = AdInfo.fromGdtNativeUnified(basSlot.getSlotId(), basSlot.getUnitId(), list.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(basSlot.getAppInfo());
                    adInfo.setWebInfo(basSlot.getWebInfo());
                    adInfo.setDemoUrl(basSlot.getTemplate());
                    adInfo.setRating(basSlot.getExpressViewWidth());
                    adInfo.setHeight(basSlot.getExpressViewHeight());
                    FeedAdWrapper feedAdWrapper = null;
                    // The wrapper is built even without a listener, because the log and fill
                    // report below still use it.
                    feedAdWrapper = new FeedAdWrapper(list.get(i), adInfo);
                    if (feedAdListener != null) {
                        feedAds.add(feedAdWrapper);
                    }
                    // Fill is reported per ad regardless of the listener, so three returned ads
                    // give three fill reports.
                    AdEventReporter.reportAdFill(adInfo);
                    BLogger.d("", feedAdWrapper.toString());
                }
                // All wrappers go to the listener in one batch after the loop.
                if (feedAdListener != null) {
                    feedAdListener.onLoad(feedAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // No ad: an unfinished waterfall moves to its next source; otherwise the listener
                // gets the SDK code and message. The slot error is reported either way.
                if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else {
                    if (feedAdListener != null) {
                        feedAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                // The slot error carries the SDK code and message joined into one string.
                AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg());
            }
        });
        // Requests as many ads as the slot's ad count; the answer arrives in onADLoaded or onNoAD.
        feedAd.loadData(basSlot.getAdCount());
    }


    /**
     * 加载广点通模板信息流
     *
     * @param basSlot
     * @param feedAdListener
     */
    public static void loadExpressFeed(final UnionAdSlot basSlot, final UnionFeedAd.UnionFeedAdListener feedAdListener, final AdCallback callback, final String origin, final boolean showMode) {
        // Template-rendered native feed, requesting one NativeExpressADView. In showMode the
        // slot-error and show reports are skipped.
        if (basSlot == null) {
            if (feedAdListener != null) {
                feedAdListener.onError(60001, "");
            }
            AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + basSlot.getAdCount());
        // A slot width of 0 falls back to 300; any other width is used as given.
        float expressViewWidth = basSlot.getExpressViewWidth() == 0 ? 300f : basSlot.getExpressViewWidth();
        AdEventReporter.reportRealSlot(basSlot, "");

        // When the global full-width flag is set, MATCH_PARENT replaces the pixel width, so the
        // SDK sizes the view to its container.
        int viewWidth = AdConstant.isAdFullWidth? ViewGroup.LayoutParams.MATCH_PARENT: (int) expressViewWidth;
        // The height follows the same pattern with WRAP_CONTENT and the global auto-height flag.
        int viewHeight = AdConstant.isAdAutoHeight? ViewGroup.LayoutParams.WRAP_CONTENT: (int) basSlot.getExpressViewHeight();

        // The ad size, unit id and listener are fixed at construction; loading starts only after
        // the video option is applied below.
        NativeExpressAD ad = new NativeExpressAD(UnionActivityUtils.getInstance().getCurrentActivity(), new ADSize(viewWidth, viewHeight), basSlot.getUnitId(),
                new NativeExpressAD.NativeExpressADListener() {
                    // These fields track the ad most recently built by this listener. loadAD(1)
                    // asks for one ad, but if several views arrive, they hold the last one in the
                    // list.
                    private UnionFeedAd unionFeed;
                    private AdInfo adInfo;
                    // Guards the download-start report so it is sent at most once per listener,
                    // however often the ad is clicked.
                    private boolean downloadStart = false;

                    @Override
                    public void onNoAD(AdError adError) {
                        BLogger.d("", adError.getErrorMsg() + "" + adError.getErrorCode());
                        // Waterfall first: an unfinished callback loads the next source; otherwise
                        // the listener gets the SDK error.
                        if (callback != null && !callback.isFinished()) {
                            callback.loadNext("");
                        } else {
                            if (feedAdListener != null) {
                                feedAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                            }
                        }
                        // Slot errors are reported only outside showMode.
                        if (!showMode) {
                            AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                        }
                        BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg());
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> list) {
                        // Unlike loadFeed, an empty result here follows the waterfall path before
                        // falling back to listener error -1.
                        if (list == null || list.size() == 0) {
                            if (callback != null && !callback.isFinished()) {
                                callback.loadNext("");
                            } else {
                                if (feedAdListener != null) {
                                    feedAdListener.onError(-1, "");
                                }
                            }
                            // This error report is made in every mode, unlike the showMode-gated
                            // slot error in onNoAD.
                            AdEventReporter.reportAdErrorById(basSlot.getSlotId(), "", 60008, "");
                            BLogger.e("", "");
                            return;
                        }
                        BLogger.d("", list.size() + "");
                        List<UnionFeedAd> feedAds = new ArrayList<>();
                        // Each view gets its own AdInfo carrying the slot's waterfall fields (cpm,
                        // minimum price, sort, valid time), stored in the listener fields and
                        // wrapped in a FeedAdWrapper.
                        for (int i = 0; i < list.size(); i++) {
                            // Overwrites the listener field on every pass, so after the loop it
                            // refers to the last view's AdInfo.
                            adInfo = AdInfo.fromGdtNativeExpress(basSlot.getSlotId(), basSlot.getUnitId(), list.get(i));
                            adInfo.setOrigin(origin);
                            adInfo.setAppInfo(basSlot.getAppInfo());
                            adInfo.setWebInfo(basSlot.getWebInfo());
                            adInfo.setDemoUrl(basSlot.getTemplate());
                            adInfo.setRating(basSlot.getExpressViewWidth());
                            adInfo.setHeight(basSlot.getExpressViewHeight());
                            adInfo.setCpm(basSlot.getCpm());
                            adInfo.setMinPrice(basSlot.getWf_switch());
                            adInfo.setWfSort(basSlot.getWf_sort());
                            adInfo.setValidTime(basSlot.getValid_time());
                            // The wrapper stored here is the one whose interaction listener and
                            // dislike callback later callbacks use.
                            unionFeed = new FeedAdWrapper(list.get(i), adInfo);
                            if (feedAdListener != null) {
                                feedAds.add(unionFeed);
                            }
                            // Fill is reported once per view, even without a listener.
                            AdEventReporter.reportAdFill(adInfo);
                            BLogger.d("", unionFeed.toString());
                        }

                        if (feedAdListener != null) {
                            feedAdListener.onLoad(feedAds);
                        }
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                        BLogger.d("", "");
                        // Builds a fresh AdInfo from the rendered view and stores it only in the
                        // listener field. The wrapper keeps the AdInfo from onADLoaded, while
                        // exposure and click reports from here on use this new one.
                        adInfo = AdInfo.fromGdtNativeExpress(basSlot.getSlotId(), basSlot.getUnitId(), nativeExpressADView);
                        adInfo.setOrigin(origin);
                        adInfo.setAppInfo(basSlot.getAppInfo());
                        adInfo.setWebInfo(basSlot.getWebInfo());
                        adInfo.setDemoUrl(basSlot.getTemplate());
                        adInfo.setRating(basSlot.getExpressViewWidth());
                        adInfo.setHeight(basSlot.getExpressViewHeight());
                        adInfo.setCpm(basSlot.getCpm());
                        adInfo.setMinPrice(basSlot.getWf_switch());
                        adInfo.setWfSort(basSlot.getWf_sort());
                        adInfo.setValidTime(basSlot.getValid_time());
                    }

                    @Override
                    public void onRenderFail(NativeExpressADView nativeExpressADView) {
                    }

                    @Override
                    public void onADExposure(NativeExpressADView nativeExpressADView) {
                        BLogger.d("", "");
                        // Forwards the exposure to whatever interaction listener the caller set on
                        // the wrapper; without one, only the reports below run.
                        if (unionFeed != null && unionFeed.getInteractionListener() != null) {
                            unionFeed.getInteractionListener().onAdShow(nativeExpressADView);
                        }
                        // The source is set just before the show and impression reports so that
                        // both carry it.
                        if (adInfo != null) {
                            adInfo.setSource("");
                        }
                        // The show report is skipped in showMode; the impression report and the
                        // waterfall preload run in every mode.
                        if (!showMode) {
                            AdEventReporter.reportAdShow(adInfo);
                        }
                        // If the exposure arrives before any load callback, adInfo is still null
                        // and that null is passed on.
                        AdEventReporter.reportAdImpress(adInfo);
                        //当前信息流广告展示，开始预请求广告wf
                        AdPreloader.getInstance().preloadFeedWf(basSlot);
                    }

                    @Override
                    public void onADClicked(NativeExpressADView nativeExpressADView) {
                        BLogger.d("", "");
                        if (unionFeed != null && unionFeed.getInteractionListener() != null) {
                            unionFeed.getInteractionListener().onAdClick(nativeExpressADView);
                        }
                        // Clicks are reported every time; the download handling below runs only on
                        // the first click of a download ad.
                        AdEventReporter.reportAdClick(adInfo);
                        //处理点击下载的对应逻辑
                        if(adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                            // On the first click of a download ad, the AdInfo is cached under its
                            // package name so removeAdInfo can later find it and report the
                            // install.
                            AdEventReporter.reportDownloadStart(adInfo);
                            AdBridge.cacheAdInfo(adInfo.getPackageName(), adInfo);
                            downloadStart = true;
                        }
                    }

                    @Override
                    public void onADClosed(NativeExpressADView nativeExpressADView) {
                        BLogger.d("", "");
                        // Closing the template view is reported to the wrapper's dislike callback
                        // as selection 1.
                        if (unionFeed != null && unionFeed.getDislikeCallback() != null) {
                            unionFeed.getDislikeCallback().onSelected(1, "", true);
                        }
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                    }
                });
        // The autoplay policy is set to 0, and videos in this feed start muted.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true)// 自动播放视频时是否为静音（包含信息流/开屏/个性化模板等所有支持视频播放的场景）
                .build();
        ad.setVideoOption(option);
        // Requests one ad, which matches the single-ad tracking in the listener fields.
        ad.loadAD(1);
    }

    public static void loadFullScreenVideo(final UnionAdSlot basSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener fullscreenListener, final AdCallback callback, final String origin, final boolean showMode) {
        // Same null-slot guard as the other loaders, except that showMode sends the error through
        // AdErrorReporter instead of AdEventReporter.
        if (basSlot == null) {
            if (fullscreenListener != null) {
                fullscreenListener.onError(60001, "");
            }
            // The ternary always yields 0 because the slot is null in this branch.
            if (showMode) {
                AdErrorReporter.reportErrorBySlotId(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            }
            BLogger.e("", "", true);
            return;
        }
        // Reported before the SDK request is built, so every non-null slot is recorded even if
        // loading later fails.
        AdEventReporter.reportRealSlot(basSlot, "");
        // The wrapper is created before the SDK ad because the listener needs it. Its interstitial
        // is set right after construction and before loading starts, so every callback sees it.
        final FullScreenVideoAdWrapper fullScreenAdWrapper = new FullScreenVideoAdWrapper(null, "");
        // Loads a full-screen video through the interstitial API. The listener times playback
        // itself so it can decide the reward on close.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentActivity(), basSlot.getUnitId(), new UnifiedInterstitialADListener() {
            // Counts playback seconds from onADOpened. It is cancelled and reset to null in
            // onADClosed, together with playSeconds.
            private CountDownTimer timer;
            private long playSeconds;
            // Limits the download-start report to the first qualifying click on this ad.
            private boolean downloadStart = false;

            @Override
            public void onADReceive() {
                // AdInfo is built from the wrapper's interstitial with the flag true;
                // loadInteraction passes false for the same factory.
                AdInfo adInfo = AdInfo.fromGdtInterstitial(basSlot.getSlotId(), basSlot.getUnitId(), fullScreenAdWrapper.getInterstitialAD(), true);
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(basSlot.getAppInfo());
                adInfo.setWebInfo(basSlot.getWebInfo());
                adInfo.setCpm(basSlot.getCpm());
                adInfo.setValidTime(basSlot.getValid_time());
                adInfo.setMinPrice(basSlot.getWf_switch());
                adInfo.setWfSort(basSlot.getWf_sort());
                adInfo.setPlacementId("");
                adInfo.setLoadTime(System.currentTimeMillis() - basSlot.getStartFetchTime());
                adInfo.setCount(basSlot.getReq_count());
                adInfo.setStatus(basSlot.getRty_cn());
                adInfo.setHasVideo(basSlot.isIs_force());
                // Stored in the wrapper before any report, so later click, exposure and close
                // callbacks read the same AdInfo.
                fullScreenAdWrapper.setAdInfo(adInfo);
                // Fill is reported with the measured load time, which is then cleared so later
                // reports carry 0.
                AdEventReporter.reportAdFill(adInfo);
                //填充上报后清空加载耗时
                adInfo.setLoadTime(0);
                // The show report runs only outside showMode.
                if (!showMode) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                if (fullscreenListener != null) {
                    fullscreenListener.onLoad(fullScreenAdWrapper);
                }
                BLogger.d("", "", !showMode);
                // Tells the waterfall callback that this source succeeded, after the listener
                // already has the wrapper.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onNoAD(AdError adError) {
                // Errors are reported through AdErrorReporter in showMode and AdEventReporter
                // otherwise. Any exception raised while handling the error is swallowed.
                try {
                    BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg() + "" + showMode, !showMode);
                    if (showMode) {
                        AdErrorReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                    } else {
                        AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                    }
                    // An unfinished waterfall takes precedence over reporting the error to the
                    // listener.
                    if (callback != null && !callback.isFinished()) {
                        callback.loadNext("");
                    } else {
                        if (fullscreenListener != null) {
                            fullscreenListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onADOpened() {
                // Sets the shared start time that onADClosed subtracts to get the exposure
                // duration.
                lastShowTime = System.currentTimeMillis();
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdShow();
                }
                // Opening again cancels any earlier timer but does not reset playSeconds; only
                // onADClosed resets it.
                if (timer != null) {
                    timer.cancel();
                }
                // A countdown of Integer.MAX_VALUE milliseconds, about 24.8 days, ticking once a
                // second. It acts as an open-ended seconds counter until it is cancelled on close.
                timer = new CountDownTimer(Integer.MAX_VALUE, 1000L) {
                    @Override
                    public void onTick(long millisUntilFinished) {//每秒回调一次
                        // One increment per tick, so playSeconds approximates the number of whole
                        // seconds the ad has been open.
                        playSeconds++;
                        BLogger.d("", playSeconds + "");
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                timer.start();
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportAdImpress(fullScreenAdWrapper.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                    fullScreenAdWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportAdClick(fullScreenAdWrapper.getAdInfo());
                //处理点击下载的对应逻辑
                if(fullScreenAdWrapper.getAdInfo() != null && fullScreenAdWrapper.getAdInfo().isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(fullScreenAdWrapper.getAdInfo());
                    AdBridge.cacheAdInfo(fullScreenAdWrapper.getAdInfo().getPackageName(), fullScreenAdWrapper.getAdInfo());
                    downloadStart = true;
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADClosed() {
                try {
                    if (fullScreenAdWrapper.getAdInteractionListener() != null) {
                        fullScreenAdWrapper.getAdInteractionListener().onVideoComplete();
                        // The reward defaults to true, so it is granted when the wrapper has no
                        // AdInfo.
                        boolean isReward = true;
                        // Video duration is read in milliseconds and converted to seconds; a
                        // duration of 0 or less counts as 30 seconds.
                        if (fullScreenAdWrapper.getAdInfo() != null) {
                            //播放秒数达到视频时长（未知时按30秒）才发放奖励
                            double duration = (fullScreenAdWrapper.getAdInfo().getVideoDuration() > 0.0) ? fullScreenAdWrapper.getAdInfo().getVideoDuration() / 1000.0 : 30.0;
                            // The reward is granted only if the ticks reached the duration. With a
                            // 15000 ms video, 15 ticks give true and 12 give false; with an
                            // unknown duration, 30 ticks are needed.
                            isReward = (playSeconds >= duration);
                        }
                        BLogger.d("", "" + isReward);
                        // The reward verdict reaches the listener before onAdClose, and both come
                        // after onVideoComplete.
                        fullScreenAdWrapper.getAdInteractionListener().onRewardVerify(isReward, 0, "");
                        fullScreenAdWrapper.getAdInteractionListener().onAdClose();
                    }
                    // Stops the counter and zeroes playSeconds so that a reopened ad starts
                    // counting from 0.
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                        playSeconds = 0;
                    }
                    // Complete, exposure and close are reported in that order whatever the reward
                    // outcome was.
                    AdEventReporter.reportAdComplete(fullScreenAdWrapper.getAdInfo());
                    // Exposure duration is now minus the shared start time: opened at 5,000 ms and
                    // closed at 35,000 ms reports 30,000.
                    AdEventReporter.reportAdExposure(fullScreenAdWrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    AdEventReporter.reportAdClose(fullScreenAdWrapper.getAdInfo());
                    //通知预请求一条新的广告缓存
                    List<Long> slotIds = new ArrayList<>();

                    //竞价广告位且有真实广告位id时，使用真实广告位id
                    slotIds.add(AdTool.getAdTool().getAdxManager().getBiddingSlotId() == fullScreenAdWrapper.getAdInfo().getSlotId()
                            && fullScreenAdWrapper.getAdInfo().getRealSlotId() > 0 ? fullScreenAdWrapper.getAdInfo().getRealSlotId() : fullScreenAdWrapper.getAdInfo().getSlotId());
                    // The slot id added just above is the AdInfo's real slot id only when its slot
                    // id equals the bidding slot id and the real id is positive. With bidding slot
                    // 5, slot 5 and real slot 9, slot 9 is preloaded; with real slot 0, slot 5 is.
                    // A null AdInfo throws here, and the surrounding catch swallows it.
                    AdPreloader.getInstance().preLoadWfVideoAd(0,slotIds,true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onRenderSuccess() {
                //模版广告的插页广告加载完成回调
            }

            @Override
            public void onRenderFail() {
                //模版广告的插页广告加载失败回调
            }
        });
        // Links the SDK object to the wrapper before loading, which the onADReceive factory call
        // depends on.
        fullScreenAdWrapper.setInterstitialAD(iad);
        // Full-screen videos autoplay with sound.
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)// 自动播放视频时是否为静音（包含信息流/开屏/个性化模板等所有支持视频播放的场景）
                .build();
        iad.setVideoOption(option);
        // Uses the full-screen load; showInterstitial later displays the result with
        // showFullScreenAD.
        iad.loadFullScreenAD();
    }

    /**
     * Interstitial loader whose fill path runs in onRenderSuccess rather than onADReceive, so the
     * listener receives the ad only after rendering.
     */
    public static void loadInteraction(final UnionAdSlot basSlot, final UnionInteractionAd.UnionInteractionAdListener interactionAdListener, final AdCallback callback, final String origin, final boolean showMode) {
        if (basSlot == null) {
            if (interactionAdListener != null) {
                interactionAdListener.onError(60001, "");
            }
            // showMode selects AdErrorReporter for the null-slot error; normal mode uses
            // AdEventReporter.
            if (showMode) {
                AdErrorReporter.reportErrorBySlotId(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            }
            BLogger.e("", "");
            return;
        }
        AdEventReporter.reportRealSlot(basSlot, "");
        // Created empty so the listener can capture it; the SDK object is set just before loadAD.
        final InteractionAdWrapper interactionAdWrapper = new InteractionAdWrapper(null, "");
        // Callbacks map SDK events onto the wrapper's interaction listener and the reports. Render
        // success delivers the ad, and render failure can advance the waterfall.
        final UnifiedInterstitialAD iad = new UnifiedInterstitialAD(UnionActivityUtils.getInstance().getCurrentActivity(), basSlot.getUnitId(), new UnifiedInterstitialADListener() {
            boolean shown = false;
            private boolean downloadStart = false;

            @Override
            public void onADReceive() {
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onNoAD(AdError adError) {
                try {
                    BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg() + "" + showMode + "" + basSlot.getUnitId());
                    // The SDK error goes to AdErrorReporter in showMode and to AdEventReporter
                    // otherwise. Any exception thrown here is swallowed by the surrounding try.
                    if (showMode) {
                        AdErrorReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                    } else {
                        AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                    }
                    // An unfinished waterfall callback gets loadNext; otherwise the listener is
                    // told the SDK error.
                    if (callback != null && !callback.isFinished()) {
                        callback.loadNext("");
                    } else {
                        if (interactionAdListener != null) {
                            interactionAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onADOpened() {
                //记录广告展示时间
                lastShowTime = System.currentTimeMillis();
                // The caller's interaction listener gets onAdShow with a null view, because the
                // interstitial has no view to pass.
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADExposure() {
                // The impression uses the AdInfo stored in onRenderSuccess; before that it is
                // null.
                AdEventReporter.reportAdImpress(interactionAdWrapper.getAdInfo());
            }

            @Override
            public void onADClicked() {
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onAdClick(null);
                }
                AdEventReporter.reportAdClick(interactionAdWrapper.getAdInfo());

                // The first click on a download ad reports download start and caches the AdInfo by
                // package name for the later install report.
                if(interactionAdWrapper.getAdInfo() != null && interactionAdWrapper.getAdInfo().isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(interactionAdWrapper.getAdInfo());
                    AdBridge.cacheAdInfo(interactionAdWrapper.getAdInfo().getPackageName(), interactionAdWrapper.getAdInfo());
                    downloadStart = true;
                }
            }

            @Override
            public void onADLeftApplication() {
                //无操作
            }

            @Override
            public void onADClosed() {
                try {
                    // Close order: the caller's listener first, then exposure and close reports,
                    // then the interaction waterfall preload. Exceptions from any of these are
                    // swallowed.
                    if (interactionAdWrapper.getInteractionListener() != null) {
                        interactionAdWrapper.getInteractionListener().onAdClose();
                    }
                    //每条广告关闭时，上报系列事件
                    AdEventReporter.reportAdExposure(interactionAdWrapper.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    AdEventReporter.reportAdClose(interactionAdWrapper.getAdInfo());
                    // Starts a new waterfall request for the same slot so another interstitial can
                    // be ready.
                    AdPreloader.getInstance().preloadInteractionAdWf(basSlot);
                } catch (Exception e) {
                }
            }

            @Override
            public void onRenderSuccess() {
                BLogger.e("", "", true);
                // AdInfo is built only after rendering, from the wrapper's SDK object with the
                // flag false.
                AdInfo adInfo = AdInfo.fromGdtInterstitial(basSlot.getSlotId(), basSlot.getUnitId(), interactionAdWrapper.getUnifiedInterstitialAD(), false);
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(basSlot.getAppInfo());
                adInfo.setWebInfo(basSlot.getWebInfo());
                adInfo.setAdStyle(basSlot.getScreenType());
                adInfo.setDemoUrl(basSlot.getTemplate());
                adInfo.setRating(basSlot.getExpressViewWidth());
                adInfo.setHeight(basSlot.getExpressViewHeight());
                // Depending on the slot's wf_switch value, cpm comes either from the SDK's ECPM
                // (with ECPM and level stored too) or from the slot's configured cpm. An exception
                // leaves the cpm unset and loading continues.
                try {
                    String ecpm ="";
                    if("".equals(basSlot.getWf_switch())){
                        adInfo.setEcpm(interactionAdWrapper.getUnifiedInterstitialAD().getECPM());
                        adInfo.setEcpmLevel(interactionAdWrapper.getUnifiedInterstitialAD().getECPMLevel());
                        ecpm = String.format("", interactionAdWrapper.getUnifiedInterstitialAD().getECPM() / 100f).replace("", "");
                    }else{
                        ecpm = basSlot.getCpm();
                    }
                    // Whichever source was chosen, the value is stored as the AdInfo cpm string
                    // used later by the bid reports.
                    adInfo.setCpm(ecpm);
                } catch (Exception e) {

                }
                // The waterfall fields are copied from the slot in every case, after the cpm step.
                adInfo.setMinPrice(basSlot.getWf_switch());
                adInfo.setWfSort(basSlot.getWf_sort());
                adInfo.setValidTime(basSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - basSlot.getStartFetchTime());
                // Stored in the wrapper before the fill report, so click, exposure and close
                // callbacks see this AdInfo.
                interactionAdWrapper.setAdInfo(adInfo);
                AdEventReporter.reportAdFill(adInfo);
                //填充上报后清空加载耗时
                adInfo.setLoadTime(0);
                // The show report is skipped in showMode.
                if (!showMode) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                // The listener always gets a single-item list holding this wrapper.
                if (interactionAdListener != null) {
                    List<UnionInteractionAd> unionInteractionAds = new ArrayList<>();
                    unionInteractionAds.add(interactionAdWrapper);
                    interactionAdListener.onLoad(unionInteractionAds);
                }
                BLogger.d("", "");
            }

            @Override
            public void onRenderFail() {
                // Render-failure priority: an interaction listener already attached gets
                // onRenderFail; otherwise an unfinished waterfall moves on; otherwise the load
                // listener gets error -1.
                if (interactionAdWrapper.getInteractionListener() != null) {
                    interactionAdWrapper.getInteractionListener().onRenderFail(null, "", 0);
                } else if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else if (interactionAdListener != null) {
                    interactionAdListener.onError(-1, "");
                }
            }
        });
        // Must run before loadAD so that onRenderSuccess can read the SDK object from the wrapper.
        interactionAdWrapper.setUnifiedInterstitialAD(iad);
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(false)// 自动播放视频时是否为静音（包含信息流/开屏/个性化模板等所有支持视频播放的场景）
                .build();
        iad.setVideoOption(option);
        // Results arrive through onNoAD or the render callbacks.
        iad.loadAD();
    }


    /**
     * Reward-video loader; in showMode it can skip the request when a reward buff already exists
     * for the unit id.
     */
    public static void loadRewardVideo(final UnionAdSlot basSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener videoAdListener, final AdCallback callback, final String origin, final boolean showMode) {
        if (basSlot == null) {
            if (videoAdListener != null) {
                videoAdListener.onError(60001, "");
            }
            if (showMode) {
                AdErrorReporter.reportErrorBySlotId(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            }
            BLogger.e("", "", true);
            return;
        }
        // The buff check applies only in showMode. When a buff exists, the callback is told the
        // load succeeded and no SDK request or real-slot report is made.
        if (showMode) {
            //预加载检测是否存在buffId，存在则拦截
            if (AdBuffUtils.hasRewardBuff(basSlot.getUnitId())) {
                // onLoaded is called even though nothing was loaded, which ends this waterfall
                // step.
                if (callback != null) {
                    callback.onLoaded();
                }
                return;
            }
        }
        // The real-slot report and the request happen only when no buff short-circuit occurred.
        AdEventReporter.reportRealSlot(basSlot, "");
        BLogger.d("", "" + basSlot.getUnitId(), !showMode);
        // Subclasses RewardVideoAdapter, whose rewardAd wrapper and downloadStart flag the
        // callbacks use. The wrapper gets its SDK object right after construction and before
        // loading.
        RewardVideoAdapter rewardVideoAdapter = new RewardVideoAdapter() {

            @Override
            public void onADLoad() {
                // Requires rewardAd to already hold the RewardVideoAD, which is set before loadAD.
                AdInfo adInfo = AdInfo.fromGdtRewardVideo(basSlot.getSlotId(), basSlot.getUnitId(), rewardAd.getRewardVideoAD());
                adInfo.setOrigin(origin);
                adInfo.setAppInfo(basSlot.getAppInfo());
                adInfo.setWebInfo(basSlot.getWebInfo());
                try {
                    String ecpm ="";
                    // As for interstitials, the slot's wf_switch value decides between the SDK's
                    // ECPM values and the slot's cpm. Exceptions leave the cpm unset.
                    if("".equals(basSlot.getWf_switch())){
                        adInfo.setEcpm(rewardAd.getRewardVideoAD().getECPM());
                        adInfo.setEcpmLevel(rewardAd.getRewardVideoAD().getECPMLevel());
                        ecpm = String.format("", rewardAd.getRewardVideoAD().getECPM() / 100f).replace("", "");
                    }else{
                        ecpm = basSlot.getCpm();
                    }
                    adInfo.setCpm(ecpm);
                } catch (Exception e) {

                }
                adInfo.setMinPrice(basSlot.getWf_switch());
                adInfo.setWfSort(basSlot.getWf_sort());
                adInfo.setValidTime(basSlot.getValid_time());
                adInfo.setLoadTime(System.currentTimeMillis() - basSlot.getStartFetchTime());
                adInfo.setCount(basSlot.getReq_count());
                adInfo.setStatus(basSlot.getRty_cn());
                adInfo.setHasVideo(basSlot.isIs_force());
                // Stored before the fill report so every later callback uses this AdInfo.
                rewardAd.setAdInfo(adInfo);
                AdEventReporter.reportAdFill(adInfo);
                //填充上报后清空加载耗时
                adInfo.setLoadTime(0);
                if (!showMode) {
                    AdEventReporter.reportAdShow(adInfo);
                }
                // The listener receives the wrapper itself, and the waterfall callback is told
                // afterward.
                if (videoAdListener != null) {
                    videoAdListener.onLoad(rewardAd);
                }
                BLogger.d("", "", !showMode);
                // Always notifies the callback on load, whether or not the waterfall is finished.
                if (callback != null) {
                    callback.onLoaded();
                }
            }

            @Override
            public void onVideoCached() {

            }

            @Override
            public void onADShow() {
                // Sets the shared start time used by onADClose for the exposure duration.
                lastShowTime = System.currentTimeMillis();
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onADExpose() {
                //曝光时记录广告的缓存时间
                if (rewardAd.getAdInfo() != null) {
                    // The wrapper's cache time is copied into AdInfo at exposure, so the
                    // impression report includes it.
                    rewardAd.getAdInfo().setCacheTime(rewardAd.getCacheTime());
                }
                AdEventReporter.reportAdImpress(rewardAd.getAdInfo());
            }

            @Override
            public void onADClick() {
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportAdClick(rewardAd.getAdInfo());
                //处理点击下载的对应逻辑
                if(rewardAd.getAdInfo() != null && rewardAd.getAdInfo().isDownloadAd() && !downloadStart) {
                    // Only the first click on a download ad reports download start and caches the
                    // AdInfo by package name.
                    AdEventReporter.reportDownloadStart(rewardAd.getAdInfo());
                    AdBridge.cacheAdInfo(rewardAd.getAdInfo().getPackageName(), rewardAd.getAdInfo());
                    downloadStart = true;
                }
            }

            @Override
            public void onVideoComplete() {
                // The caller's listener hears of completion before the completion report is sent.
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onVideoComplete();
                }
                // Completion is reported even when no interaction listener is attached.
                AdEventReporter.reportAdComplete(rewardAd.getAdInfo());
            }

            @Override
            public void onADClose() {
                // Close reports run in the order close, then exposure. Any exception, including a
                // null AdInfo, is swallowed.
                try {
                    if (rewardAd.getAdInteractionListener() != null) {
                        rewardAd.getAdInteractionListener().onAdClose();
                    }
                    AdEventReporter.reportAdClose(rewardAd.getAdInfo());
                    //每条广告关闭时，上报系列事件
                    AdEventReporter.reportAdExposure(rewardAd.getAdInfo(), System.currentTimeMillis() - lastShowTime);
                    // Logs the configured slot id, which may differ from the id preloaded below.
                    BLogger.d("", basSlot.getSlotId() + "");
                    //通知预请求一条新的广告缓存
                    List<Long> slotIds = new ArrayList<>();
                    //竞价广告位且有真实广告位id时，使用真实广告位id
                    slotIds.add(AdTool.getAdTool().getAdxManager().getBiddingSlotId() == rewardAd.getAdInfo().getSlotId() && rewardAd.getAdInfo().getRealSlotId() > 0 ? rewardAd.getAdInfo().getRealSlotId() : rewardAd.getAdInfo().getSlotId());
                    // Preloads the real slot id when the AdInfo belongs to the bidding slot and
                    // has a positive real id, and the AdInfo slot id otherwise. This is the same
                    // rule as for full-screen video.
                    AdPreloader.getInstance().preLoadWfVideoAd(0, slotIds, true);
                } catch (Exception e) {

                }
            }

            @Override
            public void onError(AdError adError) {
                // Errors are logged, reported through the mode-specific reporter, and then passed
                // to the waterfall or the listener.
                BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg() + "" + basSlot.getUnitId(), !showMode);
                if (showMode) {
                    AdErrorReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                } else {
                    AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                }
                // An unfinished waterfall gets loadNext instead of the listener error.
                if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onReward(Map<String, Object> map) {
                // Unlike the full-screen path, the SDK's reward callback always marks the reward
                // as verified, without any playback timing.
                if (rewardAd.getAdInteractionListener() != null) {
                    rewardAd.getAdInteractionListener().onRewardVerify(true, 0, "");
                }
                // The reward is reported whether or not a listener is attached.
                AdEventReporter.reportAdReward(rewardAd.getAdInfo());
            }
        };
        // The adapter is the SDK listener; its rewardAd gets the SDK object on the next step.
        RewardVideoAD videoAD = new RewardVideoAD(UnionActivityUtils.getInstance().getCurrentActivity(), basSlot.getUnitId(), rewardVideoAdapter);
        // Must precede loadAD, because onADLoad reads the SDK object from rewardAd.
        rewardVideoAdapter.getRewardAd().setRewardVideoAD(videoAD);
        // Results arrive through onADLoad or onError.
        videoAD.loadAD();
    }

    /**
     * Fetches a splash ad without showing it; showSplash displays it later in a container.
     * fetchDelay is cast to int for the SDK.
     */
    public static void loadSplash(final UnionAdSlot basSlot, final UnionSplashAd.UnionSplashAdListener splashAdListener, final AdCallback callback, final String origin, final long fetchDelay, final boolean showMode) {
        if (basSlot == null) {
            if (splashAdListener != null) {
                splashAdListener.onError(60001, "");
            }
            AdEventReporter.reportAdErrorById(basSlot == null ? 0 : basSlot.getSlotId(), "", 60001, "");
            BLogger.e("", "", true);
            return;
        }
        AdEventReporter.reportRealSlot(basSlot, "");
        // Created without an SDK object; setSplashAd fills it before fetchAdOnly, so onADLoaded
        // can read it.
        final UnionSplashAd splashAd = new UnionSplashAdImpl(null, "");
        // The zoom-out listener forwards SDK events to the wrapper's interaction listener and the
        // caller's splash listener.
        SplashAD splashAD = new SplashAD(UnionActivityUtils.getInstance().getCurrentActivity(), basSlot.getUnitId(),  new SplashADZoomOutListener() {
            private long splashShowTime = System.currentTimeMillis();
            private boolean downloadStart = false;

            @Override
            public void onADDismissed() {
                // Dismissal is reported as a skip, both to the event reporter and to the
                // interaction listener.
                AdEventReporter.reportAdSkip(splashAd.getAdInfo());

                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdSkip();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // The slot error goes through AdErrorReporter in showMode and AdEventReporter
                // otherwise.
                if (showMode) {
                    AdErrorReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                } else {
                    AdEventReporter.reportSlotError(basSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                }
                BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg(), true);
                // An unfinished waterfall moves to its next source; otherwise the listener gets
                // the SDK code and message.
                if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else {
                    if (splashAdListener != null) {
                        splashAdListener.onError(adError.getErrorCode(), "" + adError.getErrorMsg());
                    }
                }
            }

            @Override
            public void onADPresent() {
                // The interaction listener gets onAdShow with a null view.
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdShow(null);
                }
            }

            @Override
            public void onADClicked() {
                if (splashAd.getInteractionListener() != null) {
                    splashAd.getInteractionListener().onAdClick(null);
                }
                // Every click is reported; download handling runs once per ad.
                AdEventReporter.reportAdClick(splashAd.getAdInfo());
                //处理点击下载的对应逻辑
                if(splashAd.getAdInfo() != null && splashAd.getAdInfo().isDownloadAd() && !downloadStart) {
                    // On the first click of a download ad, start is reported and the AdInfo is
                    // cached by package name.
                    AdEventReporter.reportDownloadStart(splashAd.getAdInfo());
                    AdBridge.cacheAdInfo(splashAd.getAdInfo().getPackageName(), splashAd.getAdInfo());
                    downloadStart = true;
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                AdEventReporter.reportAdImpress(splashAd.getAdInfo());
            }

            @Override
            public void onADLoaded(long expireTimestamp) {
                // AdInfo is built from the wrapper's SplashAD, set before fetching, and filled
                // with waterfall fields and the unit id.
                AdInfo adInfo = AdInfo.fromGdtSplash(basSlot.getSlotId(), basSlot.getUnitId(), splashAd.getSplashAD());
                adInfo.setOrigin(origin);
                adInfo.setCpm(basSlot.getCpm());
                adInfo.setWfSort(basSlot.getWf_sort());
                adInfo.setMinPrice(basSlot.getWf_switch());
                adInfo.setAppInfo(basSlot.getAppInfo());
                adInfo.setWebInfo(basSlot.getWebInfo());
                adInfo.setUnitId(basSlot.getUnitId());
                adInfo.setValidTime(basSlot.getValid_time());
                // Load time covers fetch start to load; it is reset to 0 after the fill report.
                adInfo.setLoadTime(System.currentTimeMillis() - basSlot.getStartFetchTime());
                splashAd.setAdInfo(adInfo);
                AdEventReporter.reportAdFill(adInfo);
                //填充上报后清空加载耗时
                adInfo.setLoadTime(0);
                // No show report is made here; the listener gets the wrapper and the cpm is logged
                // only when a listener exists.
                if (splashAdListener != null) {
                    splashAdListener.onLoad(splashAd);
                    BLogger.d("", adInfo.getCpm() + "");
                }
            }

            @Override
            public boolean isSupportZoomOut() {
                BLogger.d("", "");
                // Zoom-out support is decided by the caller's listener; with no listener it is
                // false.
                return splashAdListener != null ? splashAdListener.isSupportZoomOut() : false;
            }

            @Override
            public void onZoomOut() {
                BLogger.d("", "");
                // The zoom-out event is forwarded only when a listener exists.
                if (splashAdListener != null) {
                    splashAdListener.onZoomOut();
                }
            }

            @Override
            public void onZoomOutPlayFinish() {

            }
        }, (int) fetchDelay);
        // Links the SDK object to the wrapper before fetching, which onADLoaded depends on.
        splashAd.setSplashAd(splashAD);
        // Loads only; the ad is shown later through showSplash.
        splashAD.fetchAdOnly();
    }

    /**
     * Draw-video loader on the native API: it shares feedAd with loadFeed and builds one
     * DrawVideoAdWrapper per returned ad.
     */
    public static void loadDrawVideo(final UnionAdSlot bdSlot, final AdCallback callback, final UnionDrawVideoAd.UnionDrawVideoAdListener videoAdListener, final String origin, final boolean showMode) {
        if (bdSlot == null) {
            if (videoAdListener != null) {
                videoAdListener.onError(60001, "");
            }
            AdEventReporter.reportAdErrorById(bdSlot == null ? 0 : bdSlot.getSlotId(), "", 60001, "");
            BLogger.e("", "", true);
            return;
        }
        BLogger.d("", "" + bdSlot.getAdCount());
        AdEventReporter.reportRealSlot(bdSlot, "");
        // Overwrites the shared feedAd reference held by any earlier loadFeed call.
        feedAd = new NativeUnifiedAD(UnionActivityUtils.getInstance().getCurrentActivity(), bdSlot.getUnitId(), new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                // An empty or null list advances the waterfall or sends error -1, and reports the
                // error only outside showMode.
                if (list == null || list.size() == 0) {
                    if (callback != null && !callback.isFinished()) {
                        callback.loadNext("");
                    } else {
                        if (videoAdListener != null) {
                            videoAdListener.onError(-1, "");
                        }
                    }
                    // In showMode no error report is made for an empty result.
                    if (!showMode) {
                        AdEventReporter.reportAdErrorById(bdSlot.getSlotId(), "", 60008, "");
                    }
                    BLogger.e("", "");
                    return;
                }
                BLogger.d("", list.size() + "");
                List<UnionDrawVideoAd> drawVideoAds = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    // AdInfo is built with the flag true for each ad and filled with the slot's
                    // layout and waterfall fields.
                    AdInfo adInfo = AdInfo.fromGdtNativeDraw(bdSlot.getSlotId(), bdSlot.getUnitId(), true, list.get(i));
                    adInfo.setOrigin(origin);
                    adInfo.setAppInfo(bdSlot.getAppInfo());
                    adInfo.setWebInfo(bdSlot.getWebInfo());
                    adInfo.setRating(bdSlot.getExpressViewWidth());
                    adInfo.setHeight(bdSlot.getExpressViewHeight());
                    adInfo.setAdStyle(bdSlot.getScreenType());
                    adInfo.setDemoUrl(bdSlot.getTemplate());
                    adInfo.setRating(bdSlot.getExpressViewWidth());
                    adInfo.setHeight(bdSlot.getExpressViewHeight());
                    adInfo.setCpm(bdSlot.getCpm());
                    adInfo.setMinPrice(bdSlot.getWf_switch());
                    adInfo.setWfSort(bdSlot.getWf_sort());
                    adInfo.setValidTime(bdSlot.getValid_time());
                    // Each ad's load time is measured at the moment of its own pass through the
                    // loop, then cleared after its fill report.
                    adInfo.setLoadTime(System.currentTimeMillis() - bdSlot.getStartFetchTime());
                    // The wrapper also receives the slot's scene and the slot itself.
                    DrawVideoAdWrapper drawVideoAdWrapper = new DrawVideoAdWrapper(list.get(i), adInfo, bdSlot.getScene(), bdSlot);
                    drawVideoAds.add(drawVideoAdWrapper);
                    AdEventReporter.reportAdFill(adInfo);
                    //填充上报后清空加载耗时
                    adInfo.setLoadTime(0);
                    BLogger.d("", drawVideoAdWrapper.toString());
                }
                // All draw ads go to the listener together after the loop.
                if (videoAdListener != null) {
                    videoAdListener.onLoad(drawVideoAds);
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // An unfinished waterfall gets loadNext; otherwise the listener gets the SDK
                // error. The slot error is reported only outside showMode.
                if (callback != null && !callback.isFinished()) {
                    callback.loadNext("");
                } else {
                    if (videoAdListener != null) {
                        videoAdListener.onError(adError.getErrorCode(), adError.getErrorMsg());
                    }
                }
                // The slot error is suppressed in showMode.
                if (!showMode) {
                    AdEventReporter.reportSlotError(bdSlot, "", 60007, adError.getErrorCode() + "" + adError.getErrorMsg());
                }
                BLogger.e("", adError.getErrorCode() + "" + adError.getErrorMsg());
            }
        });
        // Requests the slot's ad count; results arrive in onADLoaded or onNoAD.
        feedAd.loadData(bdSlot.getAdCount());
    }

    /**
     * Shows a full-screen interstitial in the given activity; a null ad produces a no-show report
     * with no AdInfo.
     */
    public static void showInterstitial(UnifiedInterstitialAD interstitialAD, Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);

        } else {
            // The no-show report carries null because there is no ad to take an AdInfo from.
            AdEventReporter.reportAdNoShow(null, "");
        }
    }

    /**
     * Shows a loaded interstitial in the style chosen by the AdInfo; a null ad produces a no-show
     * report with that AdInfo.
     */
    public static void showInterstitialWithInfo(final UnifiedInterstitialAD interstitialAD, final AdInfo adInfo, final Activity activity) {
        if (interstitialAD != null) {
            // A valid ad is shown immediately; otherwise a single retry is scheduled.
            if (interstitialAD.isValid()) {
                BLogger.e("", "", true);
                // Ad style 1 uses show(); any other style shows as a popup window.
                if (adInfo.getAdStyle() == 1)
                    interstitialAD.show();
                else
                    interstitialAD.showAsPopupWindow();
            } else {
                //广告未就绪时延迟1秒再展示
                mainHandler.postDelayed(new Runnable() {
                    // The retry runs once after 1000 ms on the main thread. It does not check
                    // isValid again, and any exception it throws is swallowed.
                    @Override
                    public void run() {
                        // The same style rule as the immediate path: style 1 shows normally,
                        // anything else as a popup window.
                        try {
                            BLogger.e("", "", true);
                            if (adInfo.getAdStyle() == 1)
                                interstitialAD.show();
                            else
                                interstitialAD.showAsPopupWindow();
                        } catch (Exception e) {
                        }
                    }
                }, 1000);
            }
        } else {
            // Reached only when the ad object is null; the given AdInfo identifies what failed to
            // show.
            AdEventReporter.reportAdNoShow(adInfo, "");
        }
    }

    /**
     * Shows a reward video; a null ad is logged and reported as a no-show with no AdInfo.
     */
    public static void showRewardVideo(RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD != null) {
            Log.d("", "");
            // showAD runs first, then the ad's validity at that moment is passed to
            // reportGdtNoShow.
            rewardVideoAD.showAD();
            // The validity flag is reported on every non-null show call, whatever it is.
            AdEventReporter.reportGdtNoShow(rewardVideoAD.isValid());
        } else {
            Log.e("", "");
            AdEventReporter.reportAdNoShow(null, "");
        }
    }

    /**
     * 缓存AdInfo
     * @param key
     * @param val
     */
    public static void cacheAdInfo(String key, AdInfo val) {
        // Stores an AdInfo under a package name when a download starts. Empty keys and null values
        // are ignored, and a repeated key replaces the earlier AdInfo.
        if (!TextUtils.isEmpty(key) && val != null) {
            // The map is created on the first valid call, so removeAdInfo sees null until
            // something has been cached.
            if (adInfoCache == null) {
                adInfoCache = new WeakHashMap<>();
            }
            BLogger.d("", key + "");
            // A later download of the same package overwrites this entry, so only the most recent
            // AdInfo is kept.
            adInfoCache.put(key, val);
        }
    }

    /**
     * 按key移除AdInfo
     * @param key
     */
    public static boolean removeAdInfo(String key) {
        // Returns true only when an AdInfo was cached under the key; that entry is removed and
        // reported as installed. An absent map, an empty map or an unknown key returns false with
        // no report.
        if (adInfoCache != null && adInfoCache.size() != 0) {
            // Removing before reporting means a second call with the same key finds nothing and
            // does not report the install twice.
            AdInfo adInfo = adInfoCache.remove(key);
            if (adInfo != null) {
                BLogger.d("", key + "");
                // The install report uses the AdInfo cached at download start, with its slot and
                // pricing fields from load time.
                AdEventReporter.reportInstalled(adInfo);
                return true;
            }
            return false;
        }
        return false;
    }

}
