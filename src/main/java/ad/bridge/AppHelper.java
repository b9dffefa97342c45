package ad.bridge;

import android.content.Context;

/**
 * Holds the app context for code that has none at hand. The Application sets it at start.
 */
public class AppHelper {

    private static final AppHelper INSTANCE = new AppHelper();
    private Context context;

    public static AppHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
