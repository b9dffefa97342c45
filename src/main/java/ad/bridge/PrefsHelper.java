/*
 * Static helpers over SharedPreferences that find each file by name through the application
 * context, so BaseApplication must have its context before the first call. A getter returns def
 * when the key is absent, and each put edits a single key.
 */
package ad.bridge;

import android.content.Context;
import android.content.SharedPreferences;

import com.liquid.box.BaseApplication;

/**
 * Reads and writes values in the app's named SharedPreferences files. Writes are applied
 * asynchronously; reads see them at once.
 */
public class PrefsHelper {

    /**
     * Android caches one instance per file name, so looking the file up on every call does not
     * reread it.
     */
    private static SharedPreferences prefs(String file) {
        return BaseApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String file, String key, boolean def) {
        return prefs(file).getBoolean(key, def);
    }

    public static void putBoolean(String file, String key, boolean value) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    public static String getString(String file, String key, String def) {
        return prefs(file).getString(key, def);
    }

    public static void putString(String file, String key, String value) {
        prefs(file).edit().putString(key, value).apply();
    }

    /**
     * A key stored as another type makes any of these getters throw ClassCastException instead of
     * returning def.
     */
    public static int getInt(String file, String key, int def) {
        return prefs(file).getInt(key, def);
    }

    public static void putInt(String file, String key, int value) {
        prefs(file).edit().putInt(key, value).apply();
    }
}
