/*
 * Turns ad lifecycle moments into named analytics events sent through ReportHandler.onEvent, each
 * carrying a flat string-to-string map. Most methods start from buildEventParams, which copies an
 * AdInfo's fields plus device-environment flags into a fresh map, then add event-specific keys
 * before sending. Slot-level methods read a UnionAdSlot directly instead of an AdInfo. Click and
 * impression events also notify UroiReporter, and clicks queue the ad's package in
 * InstalledReceiver so a later install can be matched. reportCacheTimeout stores an ad's cache age
 * in its win price, which buildEventParams then emits as "cache_time".
 */
package ad.bridge;

import android.text.TextUtils;
import android.util.Log;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.ad.AdxHelper;
import com.liquid.adx.sdk.tracker.ReportHandler;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.adx.sdk.utils.AdxCheatingCheckUtils;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.receiver.InstalledReceiver;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    /**
     * Sends only the base map built from a null AdInfo, so the event carries no ad fields.
     */
    public static void reportReloadConfig() {
        Map<String, String> params = buildEventParams(null);
        ReportHandler.onEvent("ad_reload_config", params);
    }

    /**
     * With no ad, compare_cpm is the slot's average cpm; for reward-video or interaction ads it is
     * the ad's own cpm plus its unit id. Any other ad type adds nothing beyond slot_id. Exceptions
     * from the lookups are swallowed, so the event is still sent with whatever keys were added
     * before the failure.
     */
    public static void reportBidCompare(long slotId, AdInfo adBean, Object ad, String eventName) {
        Map<String, String> params = buildEventParams(adBean);
        params.put("slot_id", "" + slotId);
        try {
            if (ad == null) {
                params.put("compare_cpm", "" + AdTool.getAdTool().getAdxManager().getAvgCpm(slotId));
            } else if (ad instanceof UnionRewardVideoAd) {
                int rpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionRewardVideoAd) ad).getAdInfo().getSlotId());
                String cpm = ((UnionRewardVideoAd) ad).getAdInfo().getCpm();
                // The ad's cpm is swapped for the slot's lowest cpm when "1".endsWith(cpm) holds
                // and that lowest value is positive. Example: cpm "1" and lowest 35 give
                // compare_cpm "35"; cpm "1" and lowest 0 keep "1". A null cpm throws here and is
                // caught below.
                if ("1".endsWith(cpm) && rpm > 0) {
                    cpm = "" + rpm;
                }
                params.put("compare_cpm", cpm);
                params.put("compare_unitId", ((UnionRewardVideoAd) ad).getAdInfo().getUnitId());
            } else if (ad instanceof UnionInteractionAd) {
                // Same substitution as the reward-video branch, applied to interaction ads.
                int rpm = AdTool.getAdTool().getAdxManager().getLowestCpm(((UnionInteractionAd) ad).getAdInfo().getSlotId());
                String cpm = ((UnionInteractionAd) ad).getAdInfo().getCpm();
                if ("1".endsWith(cpm) && rpm > 0) {
                    cpm = "" + rpm;
                }
                params.put("compare_cpm", cpm);
                params.put("compare_unitId", ((UnionInteractionAd) ad).getAdInfo().getUnitId());
            }
        } catch (Exception e) {
        }
        ReportHandler.onEvent(eventName, params);
    }

    /**
     * Shares the "ad_error" event name with reportSlotError but takes a raw slot id, so no unit id
     * or cpm is attached.
     */
    public static void reportAdErrorById(long slotId, String source, int errCode, String msg) {
        Map<String, String> reportParams = buildEventParams(null);
        reportParams.put("slot_id", String.valueOf(slotId));
        reportParams.put("source", source);
        reportParams.put("error_code", String.valueOf(errCode));
        reportParams.put("error_message", msg);
        ReportHandler.onEvent("ad_error", reportParams);
    }

    /**
     * Builds its own map with camel-case keys instead of the shared builder, so none of the common
     * ad fields or device flags are included.
     */
    public static void reportThirdBiddingError(long slotId, String eventName, String msg) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("msg", msg);
        reportParams.put("slotId", "" + slotId);
        reportParams.put("errName", eventName);
        ReportHandler.onEvent("third_bidding_error", reportParams);
    }

    /**
     * Skips null slots, slots whose getRty_cn() is 1, and bidding slots, so only first-try
     * waterfall slots reach "ad_slot"; reportRealSlot has no such filter.
     */
    public static void reportAdSlot(UnionAdSlot adSlot, String source) {
        if (adSlot == null) {
            return;
        }
        if(adSlot.getRty_cn() == 1){
            return;
        }
        if(adSlot.isBiddingSlot()){
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("is_fs", adSlot.getIs_fs());
        reportParams.put("slot_id", String.valueOf(adSlot.getSlotId()));
        reportParams.put("ad_count", String.valueOf(adSlot.getAdCount()));
        reportParams.put("source", source);
        reportParams.put("wf_switch", adSlot.getWf_switch());
        reportParams.put("wf_sort", adSlot.getWf_sort());
        reportParams.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
        String cpm;
        // For source "adx" or "ctest", in any letter case, the slot's rpm replaces its cpm unless
        // rpm is exactly "0". Example: source "ADX" with rpm "120" reports "120"; rpm "0" falls
        // back to getCpm(). A null rpm passes the check and is reported as null.
        if(("adx".equalsIgnoreCase( source )||"ctest".equalsIgnoreCase( source ))&&!"0".equals(adSlot.getRpm())){
            cpm = adSlot.getRpm();
        }else{
            cpm = adSlot.getCpm();
        }
        reportParams.put("cpm", cpm);
        reportParams.put("req_count",""+adSlot.getReq_count());
        ReportHandler.onEvent("ad_slot", reportParams);
    }

    public static void reportAdSlotStatus(UnionAdSlot adSlot, String source, int status) {
    }

    /**
     * A null slot is allowed: the map then holds only source, error code and message.
     */
    public static void reportSlotError(UnionAdSlot adSlot, String source, int errCode, String msg) {
        Map<String, String> reportParams = buildEventParams(null);
        if (adSlot != null) {
            reportParams.put("slot_id", String.valueOf(adSlot.getSlotId()));
            reportParams.put("unitId", adSlot.getUnitId());
        }

        reportParams.put("source", source);
        reportParams.put("error_code", String.valueOf(errCode));
        reportParams.put("error_message", msg);
        if (adSlot != null) {
            reportParams.put("cpm",adSlot.getCpm());
        }
        ReportHandler.onEvent("ad_error", reportParams);
    }

    public static void reportAdFill(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);

        ReportHandler.onEvent("ad_fill", params);
    }

    /**
     * The duration is written as given; the caller decides its unit.
     */
    public static void reportAdExposure(AdInfo adInfo, long duration) {
        Map<String, String> params = buildEventParams(adInfo);
        params.put("exposure_time", String.valueOf((duration)));
        ReportHandler.onEvent("ad_exposure", params);
    }

    /**
     * The msg argument is stored under the "source" key, and only the slot id is taken from the
     * AdInfo rather than the full common field set.
     */
    public static void reportAdNoShow(AdInfo adInfo, String msg) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", msg);
        if (adInfo != null) {
            params.put("slot_id", String.valueOf(adInfo.getSlotId()));
        }
        ReportHandler.onEvent("ad_no_show", params);
    }

    /**
     * Accepts any ad object and resolves its AdInfo by runtime type. For the three wrapped ad
     * types, the cache age from getCacheTime() is written into the win price, so buildEventParams
     * emits it as "cache_time". An unrecognised type leaves info null and sends an event with an
     * empty map. Exceptions are swallowed, and the event is then lost.
     */
    public static void reportCacheTimeout(final Object adInfo) {
        try {
            AdInfo info = null;
            if (adInfo != null && adInfo instanceof UnionRewardVideoAd) {
                info = ((UnionRewardVideoAd) adInfo).getAdInfo();
                if (info != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + info.getSlotId());
                    info.setWinPrice(((UnionRewardVideoAd) adInfo).getCacheTime());
                }
            }
            if (adInfo != null && adInfo instanceof UnionSplashAd) {
                info = ((UnionSplashAd) adInfo).getAdInfo();
                if (info != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + info.getSlotId());
                    info.setWinPrice(((UnionSplashAd) adInfo).getCacheTime());
                }
            }
            if (adInfo != null && adInfo instanceof UnionFullScreenVideoAd) {
                info = ((UnionFullScreenVideoAd) adInfo).getAdInfo();
                if (info != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + info.getSlotId());
                    info.setWinPrice(((UnionFullScreenVideoAd) adInfo).getCacheTime());
                }
            }
            // A bare AdInfo has no cache age of its own, so its existing win price is reported
            // unchanged.
            if (adInfo != null && adInfo instanceof AdInfo) {
                info = (AdInfo) adInfo;
                if (info != null) {
                    BLogger.d("UAD_LOG", "缓存广告过期，slot_id:" + info.getSlotId());
                }

            }
            Map<String, String> params = buildEventParams(info);
            ReportHandler.onEvent("ad_cache_timeout", params);
        } catch (Exception e) {
        }
    }

    public static void reportAdInit(String source, int success, String msg) {
        Map<String, String> reportParams = buildEventParams(null);
        reportParams.put("source", source);
        reportParams.put("init_success", String.valueOf(success));
        reportParams.put("error_message", msg);
        ReportHandler.onEvent("ad_init", reportParams);
    }

    /**
     * Only the invalid case is reported; a valid ad returns without sending anything.
     */
    public static void reportGdtNoShow(boolean isValid) {
        if (isValid) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("source", "gdt");
        reportParams.put("isValid", "" + isValid);
        ReportHandler.onEvent("ad_no_show", reportParams);
    }

    /**
     * Unlike reportGdtNoShow, this sends both valid and invalid outcomes.
     */
    public static void reportAdValid(boolean isValid, AdInfo adInfo) {
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("source", "gdt");
        reportParams.put("isValid", "" + isValid);
        if (adInfo != null) {
            reportParams.put("unit_id", adInfo.getUnitId());
            reportParams.put("slot_id", "" + adInfo.getSlotId());
        }
        ReportHandler.onEvent("ad_isValid", reportParams);
    }

    public static void reportDownloadBtnClick() {
        ReportHandler.onEvent("ad_dialog_download_btn_click", new HashMap<>());
    }

    /**
     * Reports every non-null slot, including retried and bidding ones, and adds unitId and rty_cn,
     * which reportAdSlot omits; cpm follows the same rpm-or-cpm rule.
     */
    public static void reportRealSlot(UnionAdSlot adSlot, String source) {
        if (adSlot == null) {
            return;
        }
        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("is_fs", adSlot.getIs_fs());
        reportParams.put("slot_id", String.valueOf(adSlot.getSlotId()));
        reportParams.put("unitId", adSlot.getUnitId());
        reportParams.put("ad_count", String.valueOf(adSlot.getAdCount()));
        reportParams.put("source", source);
        reportParams.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
        String cpm;
        if(("adx".equalsIgnoreCase( source )||"ctest".equalsIgnoreCase( source ))&&!"0".equals(adSlot.getRpm())){
            cpm = adSlot.getRpm();
        }else{
            cpm = adSlot.getCpm();
        }
        reportParams.put("cpm", cpm );
        reportParams.put("wf_switch", adSlot.getWf_switch());
        reportParams.put("wf_sort", adSlot.getWf_sort());
        reportParams.put("rty_cn",""+adSlot.getRty_cn());
        ReportHandler.onEvent("ad_real_slot", reportParams);
    }

    public static void reportAdShow(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        // bx_info is added only when present, so consumers must treat the key as optional.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getBxInfo())) {
            params.put("bx_info", adInfo.getBxInfo());
        }
        ReportHandler.onEvent("ad_show", params);
    }

    public static void reportFillSame(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_fill_same", params);
    }

    /**
     * The package name is queued before the event is sent so the install receiver can later link
     * an install to this click. The trailing false flag tells UroiReporter this is a click, while
     * reportAdImpress passes true.
     */
    public static void reportAdClick(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        if (adInfo != null) {
            String key = adInfo.getPackageName();
            Log.d("UAD_LOG", "点击了广告,准备加入安装队列 " + key);
            InstalledReceiver.addToInstallQueue(key, adInfo);
        }
        ReportHandler.onEvent("ad_click", params);
        UroiReporter.reportAdEvent(adInfo, false);
    }

    public static void reportAdImpress(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_impress", params);
        UroiReporter.reportAdEvent(adInfo, true);
    }

    public static void reportAdComplete(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_complete", params);
    }

    public static void reportAdClose(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_close", params);
    }

    public static void reportAdReward(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_reward", params);
    }

    public static void reportAdSkip(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_skip", params);
    }

    public static void reportAdTimeOver(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_timeover", params);
    }

    public static void reportDownloadStart(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_download_start", params);
    }

    public static void reportInstallStart(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        ReportHandler.onEvent("ad_install_start", params);
    }

    /**
     * Installed and failed installs share the "ad_installed" event; install_sr is "1" on success
     * and "0" on failure.
     */
    public static void reportInstalled(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        params.put("install_sr", "1");
        ReportHandler.onEvent("ad_installed", params);
    }

    public static void reportInstallFailed(AdInfo adInfo) {
        Map<String, String> params = buildEventParams(adInfo);
        params.put("install_sr", "0");
        ReportHandler.onEvent("ad_installed", params);
    }

    /**
     * Returns a new mutable HashMap on every call, so callers can add keys without affecting other
     * events. A null AdInfo yields an empty map.
     */
    private static Map<String, String> buildEventParams(AdInfo adInfo) {
        Map<String, String> reportParams = new HashMap<String, String>();
        //用于广告统计的广告信息,
        if (adInfo != null) {
            reportParams.put("is_fs", adInfo.getPlacementId());
            reportParams.put("slot_id", String.valueOf(adInfo.getSlotId()));
            reportParams.put("source", adInfo.getSource());
            reportParams.put("uuid", adInfo.getUuid());
            reportParams.put("is_force", "" + adInfo.hasVideo());
            reportParams.put("unitId", adInfo.getUnitId());
            reportParams.put("scene", String.valueOf(adInfo.getSlotType()));
            reportParams.put("origin", adInfo.getOrigin());
            reportParams.put("app_info", adInfo.getAppInfo());
            reportParams.put("web_info", adInfo.getWebInfo());
            reportParams.put("download_pkg_name", adInfo.getPackageName());
            reportParams.put("download_app_name", adInfo.getAppName());
            reportParams.put("link", adInfo.getLink());
            reportParams.put("title", adInfo.getTitle());
            reportParams.put("is_app", String.valueOf(adInfo.isApp()));
            reportParams.put("video_duration", String.valueOf(adInfo.getVideoDuration()));
            reportParams.put("img", adInfo.getImageUrl());
            reportParams.put("video", adInfo.getVideoUrl());
            reportParams.put("type", String.valueOf(adInfo.getType()));
            reportParams.put("ecpm", String.valueOf(adInfo.getEcpm()));
            reportParams.put("ecpm_level", adInfo.getEcpmLevel());
            reportParams.put("wf_sort", adInfo.getWfSort());
            reportParams.put("wf_switch", adInfo.getMinPrice());
            reportParams.put("cpm", adInfo.getCpm());
            reportParams.put("req_count",""+adInfo.getCount());
            reportParams.put("cache_time",adInfo.getWinPrice());
            reportParams.put("app_category_name",adInfo.getCategory());
            reportParams.put("demoUrl",adInfo.getDemoUrl());
            reportParams.put("ad_company",adInfo.getCorporationName());
            // Looks up the app context on every call to check the Wi-Fi proxy state at report
            // time.
            reportParams.put("wifi_proxy", ""+AdxHelper.isWifiProxy((AdTool.getAdTool().getContext())));
            // resp_time is omitted unless a positive load time was recorded.
            if (adInfo.getLoadTime() > 0) {
                reportParams.put("resp_time", "" + adInfo.getLoadTime());
            }
            // ymb_source is present only when the source equals "ymb", ignoring case.
            if ("ymb".equalsIgnoreCase(adInfo.getSource())) {
                reportParams.put("ymb_source", adInfo.getExtInfo());
            }
            reportParams.put("rty_cn", "" + adInfo.getStatus());
            reportParams.put("request_id", adInfo.getRequestId());
            reportParams.put("tag_id", adInfo.getTagId());
            reportParams.put("is_bidding_ad", "" + adInfo.isEnabled());
            reportParams.put("origin_slotId", "" + adInfo.getReceiveTime());
            reportParams.put("ad_cache_num", "" + adInfo.getSourceType());
            // These device-environment flags are read from static fields of AdxCheatingCheckUtils,
            // so they reflect whatever values that class last set.
            reportParams.put("isUserUsbDebug", "" + AdxCheatingCheckUtils.isUserUsbDebug);
            reportParams.put("serviceCounts", "" + AdxCheatingCheckUtils.serviceCounts);
            reportParams.put("isHook", "" + AdxCheatingCheckUtils.isHook);
            reportParams.put("isEmulator", "" + AdxCheatingCheckUtils.isEmulator);
            reportParams.put("isRunningInVirtualApk", "" + AdxCheatingCheckUtils.isRunningInVirtualApk);
            reportParams.put("isWifiProxy", "" + AdxCheatingCheckUtils.isWifiProxy);
            reportParams.put("isVPN", "" + AdxCheatingCheckUtils.isVPN);
            reportParams.put("isXposedExistAndDisableIt", "" + AdxCheatingCheckUtils.isXposedExistAndDisableIt);
            reportParams.put("isRoot", "" + AdxCheatingCheckUtils.isRoot);
            reportParams.put("is_tf", AdTool.getAdTool().getAdxManager().getIs_tf());
            reportParams.put("gdt_ad_type",""+adInfo.getGdtAdType());
            reportParams.put("pro_type",""+adInfo.getIndex());
        }


        return reportParams;
    }
}
