package ad.bridge;

/**
 * Install activation, started when the config answer says activate: true. The activation event
 * is reported once per install; later calls do nothing.
 */
public class ActivateHelper {

    public static void activate() {
        if (PrefsHelper.getBoolean("file_user_data", "key_activated", false)) {
            return;
        }
        PrefsHelper.putBoolean("file_user_data", "key_activated", true);
        Tracker.reportEvent("u_activate", null);
    }
}
