/*
 * Sends analytics events to BoxTracker and TalkingData and page visits to BoxTracker, adding
 * device and login fields to each. While the is_first_enter pref flag is still true, reportEvent
 * appends events to a JSON cache in prefs from background threads, and the page methods drop their
 * data. endFirstLaunch clears the flag and replays the cache through reportEvent under the same
 * Tracker.class lock the cache writers take, so appends and the replay cannot interleave.
 */
package ad.bridge;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.appbox.baseutils.GlobalConfig;
import com.liquid.box.BaseApplication;
import com.liquid.stat.boxtracker.core.BoxTracker;
import com.tendcloud.tenddata.TalkingDataSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    /**
     * Until the first-launch flag is cleared (endFirstLaunch), events are appended to a JSON cache
     * in prefs instead of being sent. After that, common fields are added and the event goes to
     * BoxTracker and TalkingData. Any exception is swallowed.
     */
    public static void reportEvent(final String eventName, final Map<String, String> params) {
        // The flag defaults to true, so with nothing stored yet events take the caching path.
        final boolean isFirstLaunch = PrefsHelper.getBoolean("file_user_data",
                "is_first_enter", true);
        // 首次进入前先缓存事件，不立即上报
        if (isFirstLaunch) {
            // Each cached event starts its own thread, so entries land in the order the threads
            // win the lock, which need not match call order.
            BackgroundTaskRunner.newThread("tracker_cache",
                    new Runnable() {
                        @Override
                        public void run() {
                            synchronized (Tracker.class) {
                                // The first launch may have ended since the flag was read: send it.
                                if (!PrefsHelper.getBoolean("file_user_data", "is_first_enter", true)) {
                                    // This nested call runs on the background thread while the
                                    // lock is held.
                                    reportEvent(eventName, params);
                                    return;
                                }
                                // Each cache entry is a JSON string holding event_name and params,
                                // where params is itself the map serialized as text; for example
                                // {"get_count":"1"} is stored as a string, not as a nested object.
                                String cached = PrefsHelper.getString("file_user_data", "key_tracker_cache", "");
                                List<String> list = new ArrayList<>();
                                if(!TextUtils.isEmpty(cached)){
                                    // The whole cache is parsed and rewritten for every event, and
                                    // nothing limits how many entries it holds.
                                    JSONArray jsonArray = JSONArray.parseArray(cached);
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        list.add(jsonArray.get(i).toString());
                                    }
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put("event_name", eventName);
                                map.put("params", JSON.toJSONString(params));
                                list.add(JSON.toJSONString(map));
                                String saveString = JSON.toJSONString(list);
                                Logger.log("saveString", saveString);
                                PrefsHelper.putString("file_user_data", "key_tracker_cache", saveString);
                            }
                        }
                    }).start();
            return;
        }
        // Both SDK calls share one try, so if BoxTracker throws, TalkingData is not called and the
        // error is dropped.
        try {
            // A non-null caller map is used as is, so the common fields are put into the caller's
            // own map.
            Map<String, String> trackerParams = params;
            if (trackerParams == null) {
                trackerParams = new HashMap<>();
            }
            addCommonParams(trackerParams);
            BoxTracker.trackEvent(eventName, trackerParams);
            // The map is turned into a fastjson JSONObject by serializing it and parsing it back.
            JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(trackerParams));
            TalkingDataSDK.onEvent(BaseApplication.getContext(), eventName, 0.0, jsonObject);
            Logger.log("ReportBoxTracker", "eventName=" + eventName);
        }catch (Exception e){
        }
    }

    /**
     * Ends the first launch: clears the flag, then sends the cached events once, in the order they
     * were cached, through reportEvent. Later calls do nothing. The launcher calls it once shown.
     */
    public static void endFirstLaunch() {
        synchronized (Tracker.class) {
            if (!PrefsHelper.getBoolean("file_user_data", "is_first_enter", true)) {
                return;
            }
            // The flag is cleared before the replay, so each reportEvent call below sends the
            // event instead of caching it again.
            PrefsHelper.putBoolean("file_user_data", "is_first_enter", false);
            String cached = PrefsHelper.getString("file_user_data", "key_tracker_cache", "");
            // The cache is emptied before the replay, so this method sends each cached event at
            // most once.
            PrefsHelper.putString("file_user_data", "key_tracker_cache", "");
            if (!TextUtils.isEmpty(cached)) {
                JSONArray jsonArray = JSONArray.parseArray(cached);
                for (int i = 0; i < jsonArray.size(); i++) {
                    // Each entry's params text is parsed back into a string map, undoing the
                    // double encoding done when caching.
                    JSONObject event = JSON.parseObject(jsonArray.getString(i));
                    reportEvent(event.getString("event_name"), JSON.parseObject(event.getString("params"),
                            new TypeReference<Map<String, String>>() {}));
                }
            }
        }
    }

    /**
     * Existing keys with these names are overwritten. A null map is replaced by a new one; the
     * map that got the fields is returned.
     */
    private static Map<String, String> addCommonParams(Map<String, String> params) {
        // reportEvent always passes a non-null map, but the page methods may pass null here.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("device_id", GlobalConfig.getInstance().getDeviceId());
        params.put("is_travel", LoginManager.getInstance().isTravel() + "");
        params.put("user_id", LoginManager.getInstance().getUserId());
        params.put("gender", LoginManager.getInstance().getGender());
        params.put("yid", LoginManager.getInstance().getYid());
        return params;
    }

    /**
     * Unlike reportEvent, a page entry during the first launch is dropped rather than cached, and
     * nothing here catches exceptions.
     */
    public static void reportEntryPage(String act_page, Map<String, String> params) {
        final boolean isFirstLaunch = PrefsHelper.getBoolean("file_user_data",
                "is_first_enter", true);
        if (isFirstLaunch) {
            return;
        }

        params = addCommonParams(params);
        BoxTracker.trackPageEnter(act_page, params);
        Logger.log("ReportBoxTracker", "eventName=b_entry_page" + " act_page=" + act_page);
    }

    /**
     * act_page only appears in the log; BoxTracker.trackPageLeave receives just the params.
     */
    public static void reportLeavePage(String act_page, Map<String, String> params) {
        final boolean isFirstLaunch = PrefsHelper.getBoolean("file_user_data",
                "is_first_enter", true);
        if (isFirstLaunch) {
            return;
        }
        params = addCommonParams(params);
        BoxTracker.trackPageLeave(params);
        Logger.log("ReportBoxTracker", "eventName=b_leave_page" + " act_page=" + act_page);
    }

}
