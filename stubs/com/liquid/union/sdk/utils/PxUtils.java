/*
 * Stand-in for the ad-mediation SDK (com.liquid.union): dp to px from the context's display metrics.
 */
package com.liquid.union.sdk.utils;

public class PxUtils {

    public static int dpToPx(android.content.Context context, int dp) {
        return UIUtils.dp2px(context, dp);
    }
}
