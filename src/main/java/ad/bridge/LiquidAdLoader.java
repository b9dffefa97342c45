/*
 * Connects UnionAdSlot requests to the Liquid ADX SDK. initSdk passes AdTool.initialize a
 * configuration built from its arguments, and each loader reaches the SDK through
 * AdTool.getAdTool().getAdxManager(). Each loader copies the slot into a LiquidAdSlot and starts
 * the request. Its SDK callback then does one of two things: it wraps returned ads in a wrapper
 * carrying an AdInfo built from the slot and passes them to the union listener, or, on error,
 * empty result or a non-empty payload, it hands the request to AdCallback's backup loading. With
 * no AdCallback, those failure cases become listener errors instead. The reward loader also
 * respects AdCallback.isBackupDisabled() and handles an ADX backup list ahead of the payload.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.LiquidAdSlot;
import com.liquid.adx.sdk.LiquidDrawVideoAd;
import com.liquid.adx.sdk.LiquidFeedAd;
import com.liquid.adx.sdk.LiquidRewardVideoAd;
import com.liquid.adx.sdk.ReportEngine;
import com.liquid.adx.sdk.UnionCustomController;
import com.liquid.adx.sdk.ad.AdxHelper;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.UnionRewardAdCountUtils;

import java.util.ArrayList;
import java.util.List;

public class LiquidAdLoader {
    public static void initSdk(Context context, String baseUrl, UnionCustomController unionCustomController, String oaid, String deviceId, boolean debug, String channel, ReportEngine reportEngine, boolean multiProcess, AdxHelper.ConfigBack configBack) {
        // Every builder setter takes its argument unchanged, and configBack goes to
        // AdTool.initialize beside the built configuration.
        AdTool.initialize(new AdTool.Builder().setDebug(debug).setChannel(channel).setContext(context).setBaseUrl(baseUrl).setReportEngine(reportEngine).supportMultiProcess(multiProcess).setDeviceId(deviceId).setOaid(oaid).setUnionCustomController(unionCustomController).build(), configBack);
    }

    /**
     * Sends one SDK request for each unit of adCount, and each request's callbacks act on their
     * own. With adCount 3 there are three loadDrawVideoAd calls, and the listener can see up to
     * three onLoad or onError calls, each with its own list. With adCount 0 nothing is requested
     * and no callback ever runs.
     */
    public static void loadDrawVideoAd2(final UnionAdSlot unionAdSlot, final UnionDrawVideoAd.UnionDrawVideoAdListener unionDrawVideoAdListener, final AdCallback adCallback) {
        // A null slot is reported only to the listener with code -1; adCallback is not consulted
        // here.
        if (unionAdSlot == null) {
            if (unionDrawVideoAdListener != null) {
                unionDrawVideoAdListener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid视频流广告 adCount = " + unionAdSlot.getAdCount());
        // Carries over only the slot id, app info, web info and plugin flag. It is built once and
        // shared by every request in the loop.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setAppInfo(unionAdSlot.getAppInfo()).setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidAdSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                 public void onLoad(List<LiquidDrawVideoAd> list) {
                    // When the result is empty, adCallback wins over the listener and gets fixed
                    // arguments, not anything from the response.
                    if (list == null || list.size() == 0) {
                        if (adCallback != null) {
                            adCallback.loadBackup("__sdk__tt", "adx");
                        } else {
                            UnionDrawVideoAd.UnionDrawVideoAdListener listener = unionDrawVideoAdListener;
                            if (listener != null) {
                                listener.onError(-1, "请求Liquid视频流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }
                    List<UnionDrawVideoAd> arrayList = new ArrayList<>();
                    // Null entries are skipped. An empty or "ownflow" payload is wrapped. Any
                    // other payload ends the whole batch. For a list [A with empty payload, B with
                    // payload "x"], A is wrapped, then B triggers loadBackup("x", B's extra info)
                    // and returns, so the listener never receives A.
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        if (list.get(i2) != null) {
                            String payload = list.get(i2).getPayload();
                            list.get(i2).getUuid();
                            if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                                AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                                // The express view width is stored through setRating and the
                                // height through setHeight, so the wrapper gets the slot's
                                // requested size.
                                adInfo.setRating(unionAdSlot.getExpressViewWidth());
                                adInfo.setHeight(unionAdSlot.getExpressViewHeight());
                                // The draw wrapper also receives the original UnionAdSlot, which
                                // the feed wrapper does not.
                                DrawVideoAdWrapper drawVideoAdWrapper = new DrawVideoAdWrapper(list.get(i2), adInfo, unionAdSlot);
                                // Wrappers are collected only when a listener exists, since
                                // nothing else would receive them.
                                if (unionDrawVideoAdListener != null) {
                                    arrayList.add(drawVideoAdWrapper);
                                }
                                Log.d("UAD_LOG", "请求Liquid视频流流广告成功 " + drawVideoAdWrapper.toString());
                            } else {
                                if (adCallback != null) {
                                    adCallback.loadBackup(payload, list.get(i2).getExtraInfo());
                                } else {
                                    UnionDrawVideoAd.UnionDrawVideoAdListener unionDrawVideoAdListener2 = unionDrawVideoAdListener;
                                    if (unionDrawVideoAdListener2 != null) {
                                        unionDrawVideoAdListener2.onError(-1, "请求Liquid视频流广告返回占位符");
                                    }
                                }
                                Log.d("UAD_LOG", "请求Liquid视频流广告返回占位符");
                                return;
                            }
                        }
                    }
                    // Reached only when no entry had a backup payload. If every entry was null,
                    // the listener gets an empty list here rather than an error.
                    UnionDrawVideoAd.UnionDrawVideoAdListener unionDrawVideoAdListener3 = unionDrawVideoAdListener;
                    if (unionDrawVideoAdListener3 != null) {
                        unionDrawVideoAdListener3.onLoad(arrayList);
                    }
                }

                @Override
                 public void onError(int code, String msg) {
                    // SDK errors go to the same fixed backup as an empty result. The code and
                    // message reach only the listener, and only when there is no adCallback.
                    if (adCallback != null) {
                        adCallback.loadBackup("__sdk__tt", "adx");
                    } else {
                        UnionDrawVideoAd.UnionDrawVideoAdListener listener = unionDrawVideoAdListener;
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + msg);
                }
            });
        }
    }

    /**
     * Mirrors loadDrawVideoAd2 for feed ads, with one request per unit of adCount and independent
     * callbacks. Only an empty payload counts as a deliverable ad here, so "ownflow" takes the
     * backup path.
     */
    public static void loadFeedAd2(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener unionFeedAdListener, final AdCallback adCallback) {
        if (unionAdSlot == null) {
            if (unionFeedAdListener != null) {
                unionFeedAdListener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid信息流广告 adCount = " + unionAdSlot.getAdCount());
        // The same four fields as the draw request. Orientation and pricing fields are not copied
        // for feed ads.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setAppInfo(unionAdSlot.getAppInfo()).setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidAdSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                 public void onLoad(List<LiquidFeedAd> list) {
                    // No ads returned: adCallback takes priority, otherwise the listener gets -1.
                    if (list == null || list.size() == 0) {
                        if (adCallback != null) {
                            adCallback.loadBackup("__sdk__tt", "adx");
                        } else {
                            UnionFeedAd.UnionFeedAdListener listener = unionFeedAdListener;
                            if (listener != null) {
                                listener.onError(-1, "请求Liquid信息流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }
                    List<UnionFeedAd> arrayList = new ArrayList<>();
                    // Unlike the draw loader, a payload of "ownflow" is not accepted here and
                    // triggers loadBackup like any other non-empty payload. Ads wrapped before
                    // such an entry are dropped when the method returns.
                    for (int i2 = 0; i2 < list.size(); i2++) {
                        if (list.get(i2) != null) {
                            String payload = list.get(i2).getPayload();
                            list.get(i2).getUuid();
                            if (TextUtils.isEmpty(payload)) {
                                AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                                adInfo.setRating(unionAdSlot.getExpressViewWidth());
                                adInfo.setHeight(unionAdSlot.getExpressViewHeight());
                                // The slot's template goes into AdInfo through setDemoUrl, on top
                                // of the width and height.
                                adInfo.setDemoUrl(unionAdSlot.getTemplate());
                                FeedAdWrapper feedAdWrapper = new FeedAdWrapper(list.get(i2), adInfo);
                                if (unionFeedAdListener != null) {
                                    arrayList.add(feedAdWrapper);
                                }
                                Log.d("UAD_LOG", "请求Liquid信息流广告成功 " + feedAdWrapper.toString());
                            } else {
                                if (adCallback != null) {
                                    adCallback.loadBackup(payload, list.get(i2).getExtraInfo());
                                } else {
                                    UnionFeedAd.UnionFeedAdListener unionFeedAdListener2 = unionFeedAdListener;
                                    if (unionFeedAdListener2 != null) {
                                        unionFeedAdListener2.onError(-1, "请求Liquid信息流广告返回占位符");
                                    }
                                }
                                Log.d("UAD_LOG", "请求Liquid信息流广告返回占位符");
                                return;
                            }
                        }
                    }
                    // An all-null result list still produces onLoad with an empty list.
                    UnionFeedAd.UnionFeedAdListener unionFeedAdListener3 = unionFeedAdListener;
                    if (unionFeedAdListener3 != null) {
                        unionFeedAdListener3.onLoad(arrayList);
                    }
                }

                @Override
                 public void onError(int code, String msg) {
                    // Errors send adCallback to the fixed backup; the listener sees code and msg
                    // only without an adCallback.
                    if (adCallback != null) {
                        adCallback.loadBackup("__sdk__tt", "adx");
                    } else {
                        UnionFeedAd.UnionFeedAdListener listener = unionFeedAdListener;
                        if (listener != null) {
                            listener.onError(code, msg);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + msg);
                }
            });
        }
    }

    /**
     * Makes a single request whatever adCount is. Backup handling needs an AdCallback whose backup
     * is not disabled; otherwise every non-success outcome becomes a listener error. isPreload is passed
     * to the SDK load and also suppresses the reward count.
     */
    public static void loadRewardVideoAd3(final UnionAdSlot unionAdSlot, final String source, final UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener, final AdCallback adCallback, String origin, final boolean isPreload) {
        // A null slot is reported only to the listener with -1, whatever adCallback is.
        if (unionAdSlot == null) {
            if (unionRewardVideoAdListener != null) {
                unionRewardVideoAdListener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }
        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());
        // Unlike the other loaders, orientation is included, and the setters below copy the
        // waterfall, pricing, timing and retry fields for the SDK. wf_sort is turned into a String
        // by concatenation.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder().setSlotId(unionAdSlot.getSlotId()).setOrientation(unionAdSlot.getOrientation()).setAppInfo(unionAdSlot.getAppInfo()).setWebInfo(unionAdSlot.getWebInfo()).setPlugin(unionAdSlot.isPlugin()).build();
        liquidAdSlot.setCache_time(unionAdSlot.getCache_time());
        liquidAdSlot.setCpm(unionAdSlot.getCpm());
        liquidAdSlot.setRpm(unionAdSlot.getRpm());
        liquidAdSlot.setWf_sort(unionAdSlot.getWf_sort() + "");
        liquidAdSlot.setValid_time(unionAdSlot.getValid_time());
        liquidAdSlot.setWf_switch(unionAdSlot.getWf_switch());
        liquidAdSlot.setSource(source);
        liquidAdSlot.setIs_fs(unionAdSlot.getIs_fs());
        liquidAdSlot.setIs_force(unionAdSlot.isIs_force());
        liquidAdSlot.setUnitId(unionAdSlot.getUnitId());
        liquidAdSlot.setRty_cn(unionAdSlot.getRty_cn());
        liquidAdSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        liquidAdSlot.setReq_count(unionAdSlot.getReq_count());
        // isPreload is the extra argument to loadRewardVideoAd; only one request is made.
        AdTool.getAdTool().getAdxManager().loadRewardVideoAd(liquidAdSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
            @Override
             public void onError(int code, String msg) {
                if (adCallback != null && !adCallback.isBackupDisabled()) {
                    // Errors fall back by the requested source, not by a payload name.
                    adCallback.loadBackupForSource(source);
                } else {
                    UnionRewardVideoAd.UnionRewardVideoAdListener listener = unionRewardVideoAdListener;
                    if (listener != null) {
                        listener.onError(code, msg);
                    }
                }
                Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + msg);
            }

            @Override
             public void onLoad(LiquidRewardVideoAd liquidRewardVideoAd) {
                // A null ad is treated like an error: backup by source when allowed, otherwise -1
                // to the listener.
                if (liquidRewardVideoAd == null) {
                    if (adCallback != null && !adCallback.isBackupDisabled()) {
                        adCallback.loadBackupForSource(source);
                    } else {
                        UnionRewardVideoAd.UnionRewardVideoAdListener listener = unionRewardVideoAdListener;
                        if (listener != null) {
                            listener.onError(-1, "请求Liquid激励视频广告无返回数据");
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                    return;
                }
                // The backup list is checked before the payload, so a non-empty list wins even
                // when the payload alone would have counted as success.
                List<String> adxBackupList = liquidRewardVideoAd.getAdxBackupList();
                String payload = liquidRewardVideoAd.getPayload();
                liquidRewardVideoAd.getUuid();
                BLogger.d("UAD_LOG", "choose payload=" + (adxBackupList == null ? 0 : adxBackupList.size()));
                if (adxBackupList != null && adxBackupList.size() != 0) {
                    // With no usable adCallback, the backup list cannot be handled and the
                    // listener gets an error.
                    if (adCallback == null || adCallback.isBackupDisabled()) {
                        UnionRewardVideoAd.UnionRewardVideoAdListener listener = unionRewardVideoAdListener;
                        if (listener != null) {
                            listener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                        }
                    } else {
                        // This AdInfo holds only width and height, without the pricing fields a
                        // direct success gets. The wrapper goes to loadBackupList together with
                        // the list, and extra info is set afterwards. The listener is not called
                        // in this branch.
                        AdInfo adInfo = new AdInfo(unionAdSlot.getSlotId(), "");
                        adInfo.setRating(unionAdSlot.getExpressViewWidth());
                        adInfo.setHeight(unionAdSlot.getExpressViewHeight());
                        RewardAdWrapper rewardAdWrapper = new RewardAdWrapper(liquidRewardVideoAd, adInfo);
                        adCallback.loadBackupList(adxBackupList, rewardAdWrapper);
                        adCallback.setExtraInfo(liquidRewardVideoAd.getExtraInfo());
                        Log.d("UAD_LOG", "backupListener1:" + adCallback.getClass().getName());
                    }
                    Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符4");
                    return;
                }
                // An empty or "ownflow" payload with no backup list counts as a direct success.
                if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                    AdInfo adInfo2 = new AdInfo(unionAdSlot.getSlotId(), "");
                    adInfo2.setRating(unionAdSlot.getExpressViewWidth());
                    adInfo2.setHeight(unionAdSlot.getExpressViewHeight());
                    adInfo2.setCpm(unionAdSlot.getCpm());
                    adInfo2.setBidPrice(unionAdSlot.getRpm());
                    adInfo2.setMinPrice(unionAdSlot.getWf_switch());
                    adInfo2.setWfSort(unionAdSlot.getWf_sort());
                    adInfo2.setValidTime(unionAdSlot.getValid_time());
                    adInfo2.setSource(source);
                    // Load time is measured from the slot's fetch start. For example, a start at
                    // 1000 ms and a callback at 1350 ms store 350.
                    adInfo2.setLoadTime(System.currentTimeMillis() - unionAdSlot.getStartFetchTime());
                    adInfo2.setCount(unionAdSlot.getReq_count());
                    adInfo2.setStatus(unionAdSlot.getRty_cn());
                    adInfo2.setHasVideo(unionAdSlot.isIs_force());
                    // Whether the ad is an app ad comes from the SDK ad itself, not from the slot.
                    adInfo2.setApp(liquidRewardVideoAd.isApp());
                    RewardAdWrapper rewardAdWrapper2 = new RewardAdWrapper(liquidRewardVideoAd, adInfo2);
                    UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener2 = unionRewardVideoAdListener;
                    if (unionRewardVideoAdListener2 != null) {
                        unionRewardVideoAdListener2.onLoad(rewardAdWrapper2);
                        // The reward ad count goes up only when a listener received the ad and isPreload
                        // is false.
                        if (!isPreload) {
                            UnionRewardAdCountUtils.addRewardAdCount();
                        }
                    }
                    BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + rewardAdWrapper2.toString());
                    // onSuccess runs whenever adCallback exists, even when no listener received
                    // the ad.
                    if (adCallback != null) {
                        adCallback.onSuccess();
                    }
                    return;
                }
                // A non-empty payload other than "ownflow" falls back by payload name with the
                // ad's extra info, unlike onError and a null ad, which fall back by source.
                if (adCallback != null && !adCallback.isBackupDisabled()) {
                    adCallback.loadBackup(payload, liquidRewardVideoAd.getExtraInfo());
                } else {
                    UnionRewardVideoAd.UnionRewardVideoAdListener unionRewardVideoAdListener3 = unionRewardVideoAdListener;
                    if (unionRewardVideoAdListener3 != null) {
                        unionRewardVideoAdListener3.onError(-1, "请求Liquid激励视频广告返回占位符1");
                    }
                }
                BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
            }
        }, isPreload);
    }
}
