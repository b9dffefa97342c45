/*
 * Tests Tracker's first-launch cache with the HTTP API running as a class rule, reading the log
 * lines the BoxTracker and TalkingData trackers write through ShadowLog. Until endFirstLaunch
 * runs, events are held back and page calls are not logged. The first endFirstLaunch sends the
 * cached events with common fields added, and events after that are sent at once. ApiStand.await
 * lets the HTTP and tracker_cache threads finish, so the logs are complete before any assertion.
 */
package ad.bridge;

import static org.junit.Assert.*;

import com.appbox.baseutils.GlobalConfig;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import apiserver.ApiStand;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

    @ClassRule
    public static final ApiStand API = new ApiStand();

    @Before
    public void setUp() throws Exception {
        // Waits for the application start's own requests, so their output is in place before each
        // test.
        ApiStand.await();
    }

    /** The stand-ins' log lines under tag starting with prefix. */
    static List<String> logged(String tag, String prefix) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Filtering by prefix separates event lines from page lines logged under the same tag.
            if (item.msg.startsWith(prefix)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    /** First-launch events are cached and sent once, with the common fields, after it; pages only after it. */
    @Test
    public void firstLaunchEventsCachedThenSent() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("k", "v");
        Tracker.reportEvent("e_first", params);
        Tracker.reportEntryPage("answer", new HashMap<>());
        Tracker.reportLeavePage("answer", new HashMap<>());
        ApiStand.await();
        // Nothing has reached BoxTracker yet: even the start's own u_request_config event is still
        // cached, and the two page calls made before the first launch ended left no line.
        assertTrue(ShadowLog.getLogsForTag("BoxTracker").isEmpty());

        Tracker.endFirstLaunch();
        // The second call sends nothing, which the count of two event lines below checks.
        Tracker.endFirstLaunch();
        List<String> box = logged("BoxTracker", "event ");
        // The two lines are the start's cached u_request_config, then e_first.
        assertEquals(2, box.size());
        assertTrue(box.get(0), box.get(0).startsWith("event u_request_config ")); // reported by the start
        String sent = box.get(1);
        assertTrue(sent, sent.startsWith("event e_first ") && sent.contains("k=v")
                && sent.contains("device_id=" + GlobalConfig.getInstance().getDeviceId())
                && sent.contains("is_travel=true") && sent.contains("user_id="));
        // TalkingData gets the same common fields written as JSON, with 0.0 after the event name.
        assertTrue(logged("TalkingData", "event e_first 0.0 ").get(0).contains("\"is_travel\":\"true\""));

        Tracker.reportEntryPage("answer", new HashMap<>());
        Tracker.reportLeavePage("answer", new HashMap<>());
        // Page calls are logged now that the first launch has ended.
        assertEquals(1, logged("BoxTracker", "page_enter answer {").size());
        assertTrue(logged("BoxTracker", "page_leave {").get(0).contains("is_travel=true"));
    }

    /** Null params, cached or sent at once, still reach the trackers with the common fields; page calls take null. */
    @Test
    public void nullParams() throws Exception {
        Tracker.reportEvent("e_cached", null);
        ApiStand.await();
        Tracker.endFirstLaunch();
        Tracker.reportEvent("e_direct", null);
        // Null params are replaced rather than dropped, so both the cached event and the directly
        // sent one carry is_travel=true.
        assertTrue(logged("BoxTracker", "event e_cached {").get(0).contains("is_travel=true"));
        assertTrue(logged("BoxTracker", "event e_direct {").get(0).contains("is_travel=true"));
        Tracker.reportEntryPage("p", null);
        Tracker.reportLeavePage("p", null);
        assertEquals(1, logged("BoxTracker", "page_enter p ").size());
        assertEquals(1, logged("BoxTracker", "page_leave ").size());
    }

    /** buildParams keeps only the non-null arguments. */
    @Test
    public void buildParamsSkipsNulls() {
        HashMap<String, String> p = TrackParams.buildParams("m", null, "tm", null, "3");
        // TreeMap sorts the keys, so the comparison does not depend on HashMap order; the two null
        // arguments add no keys, which leaves three entries.
        assertEquals("{act_itemindex=3, act_module=m, to_module=tm}", new TreeMap<>(p).toString());
    }
}
