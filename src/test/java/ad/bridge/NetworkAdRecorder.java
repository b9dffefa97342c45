/*
 * Records every callback from the union listeners and the AdCallback waterfall as a short string
 * in calls, in arrival order, and keeps the last loaded ad in ad so a test can show it. The static
 * helpers set up the network tests. start builds a resumed activity, initializes AdTool with it
 * and clears Events, so it must run before any load whose events are checked. The others build
 * slots, drain the main looper, reach private fields by reflection and check reported events.
 * Several overloads add the same string, so "load", "show" and "click" do not tell which interface
 * sent them.
 */
package ad.bridge;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.liquid.adx.sdk.AdTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Plays the app and the waterfall for the network loader tests: records what they are told, in order. */
public class NetworkAdRecorder implements UnionRewardVideoAd.UnionRewardVideoAdListener,
        UnionRewardVideoAd.RewardAdInteractionListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener,
        UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener, UnionFeedAd.UnionFeedAdListener,
        UnionFeedAd.InteractionListener, AdCallback {

    public final List<String> calls = new ArrayList<>();
    /**
     * Set by any onLoad overload, and a later load replaces it. It is an Object because the
     * reward, full-screen and feed ads share no common type here.
     */
    public Object ad;

    /** A foreground activity whose context the mediation SDK is given; no events logged yet. */
    public static Activity start() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTool.initialize(new AdTool.Builder().setContext(activity).setDeviceId("dev1"), null);
        Events.clear();
        return activity;
    }

    public static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setUnitId(unitId);
        // The placement id is "p" plus the unit id, so slot(1, "m1") gets "pm1" and an empty unit
        // id gives "p".
        slot.setPlacementId("p" + unitId);
        return slot;
    }

    public static void idle() {
        // Runs every task queued on the main looper, which is how callbacks posted by the SDKs
        // reach the recorder inside a test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A private field; a null target reads a static one. */
    public static Object field(Class<?> type, Object target, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        // getDeclaredField finds only fields declared on type itself, not inherited ones, and
        // throws NoSuchFieldException otherwise; setAccessible opens private ones.
        f.setAccessible(true);
        return f.get(target);
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The null target means name must be a static field; Field.set throws for an instance
        // field.
        f.set(null, value);
    }

    /** Each named event was reported, last for this unit. */
    public static void reported(String unitId, String... names) {
        for (String name : names) {
            String event = Events.last(name);
            // Only the latest event of each name is checked, so an earlier match for this unit
            // does not count. A missing event fails too, and the message shows what was last
            // logged.
            assertTrue(name + ": " + event, event != null && event.contains("unitId=" + unitId));
        }
    }

    public void onLoad(UnionRewardVideoAd ad) {
        this.ad = ad;
        calls.add("load");
    }

    public void onLoad(UnionFullScreenVideoAd ad) {
        this.ad = ad;
        calls.add("load");
    }

    public void onLoad(List<UnionFeedAd> ads) {
        // Only the first feed ad is kept; an empty list throws IndexOutOfBoundsException here.
        ad = ads.get(0);
        calls.add("load");
    }

    public void onError(int code, String message) {
        calls.add("error:" + code);
    }

    public void onAdShow() {
        calls.add("show");
    }

    public void onAdShow(View view) {
        calls.add("show");
    }

    public void onAdVideoBarClick() {
        calls.add("click");
    }

    public void onAdClick(View view) {
        calls.add("click");
    }

    public void onAdClose() {
        calls.add("close");
    }

    public void onVideoComplete() {
        calls.add("complete");
    }

    public void onSkippedVideo() {
        calls.add("skip");
    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
        calls.add("reward");
    }

    public boolean isFinished() {
        // Always false, so any loader that checks it carries on as though the waterfall is still
        // running.
        return false;
    }

    public void loadNext(String failedSource) {
        // The failed source is appended as is, so "next:" with nothing after it means an empty
        // source was passed.
        calls.add("next:" + failedSource);
    }

    public void onLoaded() {
        calls.add("loaded");
    }

    /**
     * The backup hooks add nothing to calls, so tests cannot see them.
     */
    public void loadBackup(String payload, String extraInfo) {
    }

    public void loadBackupList(List<String> adxBackupList, UnionRewardVideoAd rewardAd) {
    }

    public void setExtraInfo(String extraInfo) {
    }
}
