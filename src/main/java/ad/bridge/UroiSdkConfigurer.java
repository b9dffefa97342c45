package ad.bridge;

import android.content.Context;

import com.liquid.adx.sdk.tracker.report.util.BLogger;

/**
 * Applies a UroiConfig before UroiReporter starts the U-ROI statistics SDK. The SDK takes the app
 * id and the debug switch at that start (UROIStatsSdk.init / openDebug) and has no channel, mode,
 * auto-start or auto-track settings, so the config is only logged here: starting the SDK here too
 * would start it twice.
 */
public class UroiSdkConfigurer {

    public static void init(Context context, UroiConfig config) {
        BLogger.d("UAD_LOG", "U-ROI config " + config);
    }
}
