package ad.bridge;

import android.util.Log;

/**
 * Debug log through android.util.Log. A null message is logged as "null".
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
