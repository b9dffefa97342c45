/*
 * Integrates the MBridge (Mintegral) SDK for rewarded video. initMintegral parses an
 * "appId&appKey" string, starts SDK initialization once and sets a static flag only when the SDK
 * reports success. loadMintegralRewardVideoAd works only after that flag is set. It creates a
 * handler for the current activity, registers a listener that wraps the handler in a
 * RewardAdWrapper when the video loads and forwards show, click, completion and dismissal to that
 * wrapper, then calls load. showMintegralRewardVideoAd shows a ready handler and reports a no-show
 * otherwise, so the expected order is init success, then load success, then show.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.UnionActivityUtils;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.RewardVideoListener;
import com.mbridge.msdk.out.SDKInitStatusListener;

public class MintegralAdLoader {
    /**
     * Written only in onInitSuccess. It stays false while an init is pending or after a failure,
     * so a later initMintegral call starts initialization again.
     */
    private static boolean initialized = false;

    public static void initMintegral(Context context, String config, boolean debug) {
        if (TextUtils.isEmpty(config) || initialized) {
            return;
        }
        // String.split drops trailing empty pieces. "a&b" gives two parts, "a&" gives one and
        // "a&b&c" gives three, and the last two return silently. "&b" gives two parts with an
        // empty appId and reaches the failure report below.
        String[] split = config.split("&");
        if (split == null || split.length != 2) {
            return;
        }
        String appId = split[0];
        String appKey = split[1];
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            // Bad credentials are logged and reported with status 0, and initialization is not
            // attempted.
            BLogger.d("UAD_LOG", "Mintegral广告SDK初始化失败, appKey不能为空", true);
            AdEventReporter.reportAdInit("mtg", 0, "");
        } else {
            MBridgeSDK mBSDK = MBridgeSDKFactory.getMBridgeSDK();
            // The result arrives through the callback: failures report status 0 with the SDK's
            // message, and success sets the flag and reports status 1.
            mBSDK.init(mBSDK.getMBConfigurationMap(appId, appKey), context, new SDKInitStatusListener() {
                @Override
                 public void onInitFail(String error) {
                    AdEventReporter.reportAdInit("mtg", 0, error);
                }

                @Override
                 public void onInitSuccess() {
                    initialized = true;
                    AdEventReporter.reportAdInit("mtg", 1, "");
                }
            });
        }
    }

    public static void loadMintegralRewardVideoAd(final UnionAdSlot unionAdSlot, final UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, AdCallback adCallback, String origin, boolean isPreload) {
        // Needs both a slot and a completed init; otherwise execution falls through to the error
        // reporting below.
        if (unionAdSlot != null && initialized) {
            AdEventReporter.reportRealSlot(unionAdSlot, "mtg");
            // The handler is bound to whichever activity is current at load time, using the slot's
            // placement and unit ids.
            final MBRewardVideoHandler mBRewardVideoHandler = new MBRewardVideoHandler(UnionActivityUtils.getInstance().getCurrentActivity(), unionAdSlot.getPlacementId(), unionAdSlot.getUnitId());
            mBRewardVideoHandler.setRewardPlus(true);
            mBRewardVideoHandler.setRewardVideoListener(new RewardVideoListener() {
                // Assigned only in onVideoLoadSuccess. The show, click, complete and dismiss
                // callbacks dereference it, so they depend on a load success having come first.
                private RewardAdWrapper rewardAdWrapper;

                @Override
                 public void onVideoLoadSuccess(MBridgeIds mBridgeIds) {
                    // The cache query string is logged and becomes the second AdInfo argument,
                    // while pricing and timing fields come from the slot as in the Liquid reward
                    // path.
                    String queryCache = mBRewardVideoHandler.queryCache();
                    BLogger.d("UAD_LOG", "请求Mintegral激励视频广告成功 " + queryCache);
                    AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), queryCache);
                    adInfo.setRating(unionAdSlot.getExpressViewWidth());
                    adInfo.setHeight(unionAdSlot.getExpressViewHeight());
                    adInfo.setCpm(unionAdSlot.getCpm());
                    adInfo.setBidPrice(unionAdSlot.getRpm());
                    adInfo.setMinPrice(unionAdSlot.getWf_switch());
                    adInfo.setWfSort(unionAdSlot.getWf_sort());
                    adInfo.setValidTime(unionAdSlot.getValid_time());
                    adInfo.setSource("mtg");
                    // Load time counts from the slot's fetch start to this callback, so a start at
                    // 1000 ms and a load at 1800 ms give 800.
                    adInfo.setLoadTime(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                    adInfo.setCount(unionAdSlot.getReq_count());
                    adInfo.setStatus(unionAdSlot.getRty_cn());
                    rewardAdWrapper = new RewardAdWrapper(mBRewardVideoHandler, adInfo);
                    UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener2 = unionRewardVideoAdListener;
                    if (unionRewardVideoAdListener2 != null) {
                        unionRewardVideoAdListener2.onLoad(rewardAdWrapper);
                    }
                }

                @Override
                 public void onLoadSuccess(MBridgeIds mBridgeIds) {
                }

                @Override
                 public void onShowFail(MBridgeIds mBridgeIds, String error) {
                }

                @Override
                 public void onVideoAdDismissed(MBridgeIds mBridgeIds) {
                     Log.e("UAD_LOG", "onVideoAdDismissed(" + (mBridgeIds != null ? mBridgeIds.toString() : "null") + ")");
                     // Dismissal is forwarded as a close on the wrapper.
                     rewardAdWrapper.closed();
                 }

                @Override
                 public void onVideoAdClicked(MBridgeIds mBridgeIds) {
                     Log.e("UAD_LOG", "onVideoAdClicked(" + (mBridgeIds != null ? mBridgeIds.toString() : "null") + ")");
                     // Clicks reach the wrapper with a null argument, since this callback has
                     // nothing else to pass.
                     rewardAdWrapper.clicked(null);
                }

                @Override
                 public void onShowSuccess(MBridgeIds mBridgeIds) {
                    // Show success is forwarded to the wrapper; onShowFail does nothing.
                    rewardAdWrapper.shown();
                }

                @Override
                 public void onVideoComplete(MBridgeIds mBridgeIds) {
                    // The video played to its end earns the reward; this listener has no other
                    // reward callback.
                    rewardAdWrapper.rewarded(true, 0, "");
                    rewardAdWrapper.completed();
                }

                @Override
                 public void onVideoLoadFail(MBridgeIds mBridgeIds, String error) {
                    // The SDK's error text is not forwarded. The listener always gets 60005, and
                    // no error report is sent in this path.
                    UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener2 = unionRewardVideoAdListener;
                    if (unionRewardVideoAdListener2 != null) {
                        unionRewardVideoAdListener2.onError(60005, "请求Mintegral激励视频广告无返回数据");
                    }
                    BLogger.e("UAD_LOG", "请求Mintegral激励视频广告无返回数据");
                }
            });
            mBRewardVideoHandler.load();
            return;
        }
        // The listener always gets 60001. The reported code becomes 60006 when init has not
        // succeeded, so 60001 is reported only for a null slot after a successful init. A null
        // slot is reported with ID 0, and isPreload chooses which reporter is used.
        int errorCode = 60001;
        if (unionRewardVideoAdListener != null) {
            unionRewardVideoAdListener.onError(60001, "请求Mintegral激励视频广告错误");
        }
        if (isPreload) {
            long slotId = 0;
            if (unionAdSlot != null) {
                slotId = unionAdSlot.getSlotId();
            }
            if (!initialized) {
                errorCode = 60006;
            }
            AdErrorReporter.reportErrorBySlotId(slotId, "mtg", errorCode, "");
        } else {
            long slotId = 0;
            if (unionAdSlot != null) {
                slotId = unionAdSlot.getSlotId();
            }
            if (!initialized) {
                errorCode = 60006;
            }
            AdEventReporter.reportAdErrorById(slotId, "mtg", errorCode, "");
        }
        // The log always says 60001, even when 60006 was reported.
        BLogger.e("UAD_LOG", "请求Mintegral激励视频广告错误 60001");
    }

    public static void showMintegralRewardVideoAd(MBRewardVideoHandler mBRewardVideoHandler) {
        // A null or not-ready handler is reported as a no-show with a null slot, and nothing is
        // shown.
        if (mBRewardVideoHandler == null || !mBRewardVideoHandler.isReady()) {
            Log.e("UAD_LOG", "noShowRewardVideoAd2");
            AdEventReporter.reportAdNoShow(null, "mtg");
            return;
        }
        // The AdTool device id is passed to show as its argument.
        mBRewardVideoHandler.show(AdTool.getAdTool().getDeviceId());
    }
}
