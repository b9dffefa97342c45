/*
 * Starts the U-ROI statistics SDK once and forwards show and click events for rewarded video ads
 * to it. initUroiSdk needs a non-empty app id and the AdxManager's enable flag, and reportAdEvent
 * does nothing until initialization has succeeded.
 */
package ad.bridge;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.event.UROIAdEvent;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.tracker.report.util.BLogger;

import java.text.DecimalFormat;

/**
 * U-ROI 广告统计上报。
 */
public class UroiReporter {

    /**
     * Set only after both configuration and UROIStatsSdk.init succeed; an exception leaves it
     * false, so a later call retries.
     */
    public static boolean initialized = false;

    public static void initUroiSdk(Context context, boolean isDebug, String channelName) {
        boolean isUROIEnable = AdTool.getAdTool().getAdxManager().isUROIEnable();
        String appId = AdTool.getAdTool().getAdxManager().getUROIAppId();

        BLogger.d("UAD_LOG", "isUROIEnable=" + isUROIEnable + " channel=" + channelName);

        if (!TextUtils.isEmpty(appId) && !initialized && isUROIEnable) {
            try {
                UroiConfig config = new UroiConfig(appId, channelName);
                config.setMode(0);
                config.setAutoStart(true);
                config.setAutoTrackEnabled(true);
                config.setLogEnabled(true);
                UroiSdkConfigurer.init(context, config);
                UROIStatsSdk.init(context, appId);

                UROIStatsSdk.openDebug(isDebug);
                initialized = true;
                // The init outcome is reported under "ur": 1 with an empty message on success, 0
                // with the exception message or "" on failure.
                AdEventReporter.reportAdInit("ur", 1, "");
                BLogger.d("UAD_LOG", "U-ROI广告统计SDK初始化成功", true);
            } catch (Exception e) {
                AdEventReporter.reportAdInit("ur", 0, e.getMessage() != null ? e.getMessage() : "");
                BLogger.e("UAD_LOG", "U-ROI广告统计SDK初始化失败", true);
                e.printStackTrace();
            }
        }
    }

    public static void reportAdEvent(AdInfo adInfo, boolean isShow) {
        if (!initialized) {
            return;
        }
        if (adInfo == null || adInfo.getSlotType() != 3) {
            return;
        }
        // 当前仅上报激励视频（slotType=3）
        UROIAdEnum.ADN adn = UROIAdEnum.ADN.bytedance_pangle;
        // "tt" maps to pangle, "gdt" to gdt and "ks" to quick_worker; any other source keeps the
        // pangle default, and a null source makes the string switch throw NullPointerException.
        switch (adInfo.getSource()) {
            case "tt":
                adn = UROIAdEnum.ADN.bytedance_pangle;
                break;
            case "gdt":
                adn = UROIAdEnum.ADN.gdt;
                break;
            case "ks":
                adn = UROIAdEnum.ADN.quick_worker;
                break;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The CPM string is parsed, divided by 1000 and formatted to two decimals, e.g. "2500"
        // gives "2.50". A price of exactly 0 or 1, including an empty CPM, sends an empty price,
        // and non-numeric text throws NumberFormatException.
        float price = TextUtils.isEmpty(adInfo.getCpm()) ? 0f : Float.parseFloat(adInfo.getCpm());
        String cpm = df.format(price / 1000f);
        if (price == 0 || price == 1) {
            cpm = "";
        }

        UROIAdEvent adEvent = new UROIAdEvent.Builder()
                .event_id_cp(adInfo.getUuid())
                .ad_placement_id(adInfo.getUnitId())
                .ad_operate(isShow ? UROIAdEnum.Operate.ad_show : UROIAdEnum.Operate.ad_click)
                .ad_adn(adn)
                .ad_union_type(UROIAdEnum.UnionType.bidding)
                .ad_price(cpm)
                .statisticssdk_first_channel(UROIAdEnum.Channel.bytedance_pangle)
                .statisticssdk_second_channel("bytedance_pangle_second")
                .ad_type("rewarded")
                .build();

        UROIStatsSdk.onAdEvent(adEvent);
    }
}
