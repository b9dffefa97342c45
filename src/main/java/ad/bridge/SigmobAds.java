/*
 * Bridges the Sigmob WindAd SDK. init starts the shared WindAds instance once from a two-part key,
 * and the two loaders request interstitial and rewarded video ads on the SDK's shared ad
 * instances. Each loader builds a wrapper holding the shared ad object and its request, sets a
 * listener that fills an AdInfo on load success, and then loads with the current activity. Play,
 * click, reward and close events go to the wrapper's interaction listener and AdEventReporter. The
 * show methods play an ad only when the SDK reports its placement ready, and the initialized flag
 * gates both loaders.
 */
package ad.bridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.UnionActivityUtils;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdListener;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAdListener;

import java.util.ArrayList;
import java.util.List;

public class SigmobAds {

    /**
     * Set only after startWithOptions has run. While it is false, both loaders fail fast, and init
     * may be called again.
     */
    private static boolean initialized = false;

    private static long initTime;

    /**
     * appKey must split into exactly two parts, the app id then the key id; otherwise the method
     * returns without reporting anything. When either part is empty, the SDK is not started and
     * status 0 is reported, leaving initialized false so a later call can retry.
     */
    public static void init(Context context, String appKey, boolean debug) {
        String stage = "";

        if (!initialized && !TextUtils.isEmpty(appKey)) {
            String[] ctKeyArr = appKey.split("");
            if (ctKeyArr == null || ctKeyArr.length != 2) {
                return;
            }

            String appId = ctKeyArr[0];
            String appKeyId = ctKeyArr[1];

            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKeyId)) {
                BLogger.d("", stage, true);
            } else {
                BLogger.d("", stage, true);

                // Starts the shared instance with the two ids, then applies the debug flag from
                // the argument.
                WindAds windAds = WindAds.sharedAds();
                WindAdOptions windAdOptions = new WindAdOptions(appId, appKeyId, true);
                windAds.startWithOptions(context, windAdOptions);
                windAds.setDebugEnable(debug);
                initialized = true;
            }

            // Reached on both the empty-part path and the started path. Status 1 is reported only
            // when the SDK was started.
            AdEventReporter.reportAdInit(stage, initialized ? 1 : 0, "");
        }
    }

    /**
     * Early exit: the listener gets 60001. The reported code is 60006 when uninitialized and 60001
     * otherwise, sent through AdErrorReporter when isAfterWf1 is true and AdEventReporter when it
     * is false.
     */
    public static void loadFullScreenVideoAd(final UnionAdSlot adSlot, final UnionFullScreenVideoAd.UnionFullScreenVideoAdListener adListener, AdCallback adCallback, String origin, boolean isAfterWf1) {
        String stage = "";

        if (adSlot == null || !initialized) {
            if (adListener != null) {
                adListener.onError(60001, "");
            }

            if (isAfterWf1) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            }

            BLogger.e("", stage);

            return;
        }

        AdEventReporter.reportRealSlot(adSlot, stage);

        // The SDK's shared interstitial object is used. Each load sets a new listener on it, and
        // the wrapper keeps the request for the placement id that show uses.
        WindInterstitialAd interstitialAd = WindInterstitialAd.sharedInstance();
        WindInterstitialAdRequest windRequest = new WindInterstitialAdRequest(adSlot.getUnitId(), null, null);
        FullScreenAdWrapper adWrapper = new FullScreenAdWrapper(interstitialAd, windRequest, stage);

        interstitialAd.setWindInterstitialAdListener(new WindInterstitialAdListener() {
            // Set on load success and read by play start for the impression report. It is null
            // until a load succeeds.
            private AdInfo adInfo = null;

            @Override
            public void onInterstitialAdLoadSuccess(String s) {
                // Built from the wrapper's shared ad and filled from the slot, with load time
                // measured from the slot's fetch start, as in the Baidu loaders.
                adInfo = AdInfo.fromSigmobFullScreenVideo(adSlot.getSlotId(), adSlot.getUnitId(), adWrapper.getVideoAd());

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

                AdEventReporter.reportAdFill(adInfo);
                // Fill carries the load time; the reset to 0 keeps it out of the show event, which
                // is sent only when isAfterWf1 is false.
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
            public void onInterstitialAdPlayStart(String s) {
                // Uses this listener's own adInfo field, which is set on load success, rather than
                // the wrapper's copy.
                AdEventReporter.reportAdImpress(adInfo);
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onInterstitialAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onInterstitialAdPlayEnd(String s) {

            }

            @Override
            public void onInterstitialAdClicked(String s) {
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportAdClick(adWrapper.getAdInfo());
            }

            @Override
            public void onInterstitialAdClosed(String s) {
                // Exceptions, for example from a null AdInfo, are swallowed. The preload id is the
                // receive time when this is the bidding slot and the receive time is positive,
                // otherwise the slot id.
                try {
                    AdEventReporter.reportAdClose(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                    }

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
            public void onInterstitialAdLoadError(WindAdError windAdError, String s) {
                // An unfinished callback takes the failure. Otherwise the listener gets -1 with
                // the SDK message, and the error is reported either way.
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(-1, windAdError.getMessage());
                }

                AdEventReporter.reportAdErrorById(adSlot.getSlotId(), stage, 60007, windAdError.getMessage());

                Log.e("", windAdError.getMessage() + "");
            }
        });

        // Loads with the current activity only after the listener is set, so the load callbacks
        // reach this call's listener.
        interstitialAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), windRequest);
    }

    /**
     * Mirrors the interstitial loader on the shared rewarded-video instance, with the same
     * early-exit codes and reporters.
     */
    public static void loadRewardVideoAd(final UnionAdSlot adSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener adListener, AdCallback adCallback, String origin, boolean isAfterWf1) {
        String stage = "";

        if (adSlot == null || !initialized) {
            if (adListener != null) {
                adListener.onError(60001, "");
            }

            if (isAfterWf1) {
                AdErrorReporter.reportErrorBySlotId(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            } else {
                AdEventReporter.reportAdErrorById(adSlot == null ? 0 : adSlot.getSlotId(), stage, !initialized ? 60006 : 60001, "");
            }

            BLogger.e("", stage);

            return;
        }

        AdEventReporter.reportRealSlot(adSlot, stage);

        WindRewardedVideoAd mSigmobRewardAd = WindRewardedVideoAd.sharedInstance();

        WindRewardAdRequest windRewardRequest = new WindRewardAdRequest(adSlot.getUnitId(), null, null);
        RewardAdWrapper adWrapper = new RewardAdWrapper(mSigmobRewardAd, windRewardRequest, stage);
        // This listener follows the interstitial one, adding play-end completion and reward
        // forwarding.
        mSigmobRewardAd.setWindRewardedVideoAdListener(new WindRewardedVideoAdListener() {
            private AdInfo adInfo = null;

            @Override
            public void onVideoAdLoadSuccess(String s) {
                // Reads the shared ad held by the wrapper and fills the AdInfo from the slot, the
                // same way as the interstitial loader.
                adInfo = AdInfo.fromSigmobRewardVideo(adSlot.getSlotId(), adSlot.getUnitId(), adWrapper.getVideoAd());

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

                AdEventReporter.reportAdFill(adInfo);
                // After the fill event, the load time is cleared, and the show event is sent only
                // when isAfterWf1 is false.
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
            public void onVideoAdPlayStart(String s) {
                AdEventReporter.reportAdImpress(adInfo);
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdShow();
                }
            }

            @Override
            public void onVideoAdPlayError(WindAdError windAdError, String s) {

            }

            @Override
            public void onVideoAdPlayEnd(String s) {
                // Play end is forwarded as onVideoComplete. No completion event is reported here.
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onVideoComplete();
                }
            }

            @Override
            public void onVideoAdReward(String rewardAmount, String s) {
                // The SDK's amount string is not used. The listener always gets verified true with
                // amount 1, and no reward event is reported.
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onRewardVerify(true, 1, "");
                }
            }

            @Override
            public void onVideoAdClosed(String s) {
                // Reports close, tells the interaction listener, then preloads using the same
                // receive-time-or-slot-id rule. Exceptions are swallowed.
                try {
                    AdEventReporter.reportAdClose(adWrapper.getAdInfo());
                    if (adWrapper.getAdInteractionListener() != null) {
                        adWrapper.getAdInteractionListener().onAdClose();
                    }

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
            public void onVideoAdClicked(String s) {
                if (adWrapper.getAdInteractionListener() != null) {
                    adWrapper.getAdInteractionListener().onAdVideoBarClick();
                }
                AdEventReporter.reportAdClick(adWrapper.getAdInfo());
            }

            @Override
            public void onVideoAdLoadError(WindAdError windAdError, String s) {
                // Same failure routing as the interstitial load error: callback first, then
                // listener with -1, then the report.
                if (adCallback != null && !adCallback.isFinished()) {
                    adCallback.onFail("");
                } else if (adListener != null) {
                    adListener.onError(-1, windAdError.getMessage());
                }

                AdEventReporter.reportAdErrorById(adSlot.getSlotId(), stage, 60007, windAdError.getMessage());

                Log.e("", windAdError.getMessage() + "");
            }
        });

        // Must follow setWindRewardedVideoAdListener, so that the load callbacks reach this call's
        // listener.
        mSigmobRewardAd.loadAd(UnionActivityUtils.getInstance().getCurrentActivity(), windRewardRequest);
    }

    public static void showInterstitial(WindInterstitialAd windFullScreenAd, WindInterstitialAdRequest adRequest, Activity activity) {
        // Shows only when the ad and request are present and the SDK reports the request's
        // placement ready. Otherwise a no-show is reported with null info.
        if (windFullScreenAd != null && adRequest != null && windFullScreenAd.isReady(adRequest.getPlacementId())) {
            windFullScreenAd.show(activity, adRequest);
        } else {
            AdEventReporter.reportAdNoShow(null, "");
        }
    }

    public static void showRewardVideo(WindRewardedVideoAd windRewardedVideoAd, WindRewardAdRequest adRequest, Activity activity) {
        // Same readiness check as showInterstitial, applied to the rewarded-video instance.
        if (windRewardedVideoAd != null && adRequest != null && windRewardedVideoAd.isReady(adRequest.getPlacementId())) {
            windRewardedVideoAd.show(activity, adRequest);
        } else {
            AdEventReporter.reportAdNoShow(null, "");
        }
    }
}
