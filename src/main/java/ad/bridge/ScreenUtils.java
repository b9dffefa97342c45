package ad.bridge;

import android.content.Context;

public class ScreenUtils {

    /**
     * Converts dp to pixels for the context's display density, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
