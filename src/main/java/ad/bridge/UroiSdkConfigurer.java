package ad.bridge;

import android.content.Context;

import com.bytedance.uroi.sdk.stats.UROIStatsSdk;

/**
 * Applies a UroiConfig to the U-ROI statistics SDK: its app id and its log switch. The SDK takes
 * no channel, mode or auto-start settings, so those stay in the config.
 */
public class UroiSdkConfigurer {

    public static void init(Context context, UroiConfig config) {
        UROIStatsSdk.init(context, config.getAppId());
        UROIStatsSdk.openDebug(config.isLogEnabled());
    }
}
