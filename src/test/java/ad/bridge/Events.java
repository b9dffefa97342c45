package ad.bridge;

import com.liquid.adx.sdk.tracker.ReportHandler;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The ad events the mediation stand-in's ReportHandler logged, as "name {key=value, ...}". */
public final class Events {

    private Events() {
    }

    /** Every logged event with this name, oldest first. */
    public static List<String> named(String name) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ReportHandler.TAG)) {
            if (item.msg.startsWith(name + " ")) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /** The newest event with this name, or null. */
    public static String last(String name) {
        List<String> all = named(name);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static void clear() {
        ShadowLog.clear();
    }
}
