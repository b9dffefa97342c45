/*
 * Checks the reporting around ads rather than their material. It covers the events each show step
 * emits, UROI event logging for a reward ad, the waterfall preload cache, and AdEventReporter's
 * bid-compare, slot and cache-timeout events. setUp initializes LiquidAdLoader, resets
 * UroiReporter's static flag, and clears the static reward cache and the recorded events, since
 * all three outlive a single test. Callbacks write into the heard and loaded lists. Assertions
 * read events back through Events and log lines through Robolectric's ShadowLog.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.AdxManager;
import com.liquid.adx.sdk.entity.AdxAdEntity;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ad events, U-ROI and the waterfall preload. */
@RunWith(RobolectricTestRunner.class)
public class AdPlumbingTest {

    /**
     * The shared ADX manager. Tests seed its ads, waterfalls and CPM figures per slot ID, and each
     * test uses distinct slot IDs so settings left by one cannot feed another.
     */
    private final AdxManager adx = AdTool.getAdTool().getAdxManager();
    /**
     * Callback names in arrival order. Load errors are stored as "error " followed by the code.
     */
    private final List<String> heard = new ArrayList<>();
    private final List<UnionRewardVideoAd> loaded = new ArrayList<>();

    private final UnionRewardVideoAd.UnionRewardVideoAdListener loadListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        public void onLoad(UnionRewardVideoAd ad) {
            loaded.add(ad);
        }

        public void onError(int code, String message) {
            heard.add("error " + code);
        }
    };

    private final UnionRewardVideoAd.RewardAdInteractionListener showListener = new UnionRewardVideoAd.RewardAdInteractionListener() {
        public void onAdShow() {
            heard.add("show");
        }

        public void onAdVideoBarClick() {
            heard.add("click");
        }

        public void onAdClose() {
            heard.add("close");
        }

        public void onVideoComplete() {
            heard.add("complete");
        }

        public void onSkippedVideo() {
            heard.add("skip");
        }

        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
            heard.add("reward");
        }
    };

    @Before
    public void setUp() {
        LiquidAdLoader.initSdk(RuntimeEnvironment.getApplication(), "http://adx.example", null, "", "dev-1", false, "test", null, false, null);
        // initialized is a static flag. Resetting it before and after every test means the UROI
        // test starts from an uninitialized reporter and no other test inherits the state it
        // leaves.
        UroiReporter.initialized = false;
        AdPreloader.rewardVideoAds.clear();
        Events.clear();
    }

    @After
    public void tearDown() {
        UroiReporter.initialized = false;
    }

    private static UnionAdSlot slot(long slotId, String type, String source, String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setAdType(type);
        slot.setAdSource(source);
        slot.setUnitId(unitId);
        // Every slot starts at a CPM of 2000; tests that need another value override it.
        slot.setCpm("2000");
        return slot;
    }

    @Test
    public void adEventsCarryTheAdsFields() {
        AdSdkBridge.initSdk(RuntimeEnvironment.getApplication(), "tt-app", false, false, null);
        NetworkAdRecorder.idle();
        AdSdkBridge.loadRewardVideoAd3(slot(8, "reward", "tt", "tt-unit"), loadListener, null, "origin", false);
        NetworkAdRecorder.idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get(0).show(activity, showListener);
        NetworkAdRecorder.idle();

        // A completed reward ad reports show, reward, complete and close in that order, with no
        // click.
        assertEquals(Arrays.asList("show", "reward", "complete", "close"), heard);
        // Each event must carry the slot, unit, source and origin it was loaded with. A missing
        // event fails with its name in the message.
        for (String name : new String[] {"ad_fill", "ad_show", "ad_impress", "ad_reward", "ad_complete", "ad_close", "ad_exposure"}) {
            String event = Events.last(name);
            assertTrue(name + ": " + event, event != null && event.contains("slot_id=8") && event.contains("unitId=tt-unit")
                    && event.contains("source=tt") && event.contains("origin=origin"));
        }
    }

    @Test
    public void uroiHearsTheRewardAdsShowAndClick() {
        adx.setUROIEnable(true);
        adx.setUROIAppId("uroi-app");
        UroiReporter.initUroiSdk(RuntimeEnvironment.getApplication(), false, "test");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnionAdSlot fractionalCpm = slot(16, "reward", "gdt", "gdt-unit");
        // A CPM of 2500.5 is expected to reach UROI as ad_price=2.50, which is 2500.5 divided by
        // 1000 and cut to two decimals.
        fractionalCpm.setCpm("2500.5");
        AdBridge.loadRewardVideo(fractionalCpm, loadListener, null, "origin", false);
        NetworkAdRecorder.idle();
        loaded.get(0).show(activity, showListener);
        NetworkAdRecorder.idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The shown ad's view is taken to be the last child added to the content view. Clicking it
        // should yield the second UROI event.
        content.getChildAt(content.getChildCount() - 1).performClick();
        NetworkAdRecorder.idle();

        List<String> uroi = new ArrayList<>();
        // UROI events are read back from log lines under the UROIStatsSdk tag, counting only those
        // that begin with onAdEvent.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UROIStatsSdk")) {
            if (item.msg.startsWith("onAdEvent")) {
                uroi.add(item.msg);
            }
        }
        // Exactly two events, one show and one click. The failure message lists everything that
        // was logged.
        assertEquals(uroi.toString(), 2, uroi.size());
        assertTrue(uroi.get(0), uroi.get(0).contains("appId=uroi-app") && uroi.get(0).contains("ad_placement_id=gdt-unit")
                && uroi.get(0).contains("ad_operate=ad_show") && uroi.get(0).contains("ad_price=2.50"));
        assertTrue(uroi.get(1), uroi.get(1).contains("ad_operate=ad_click"));
    }

    @Test
    public void closingAVideoAdPreloadsTheSlotPastANoAdSource() {
        // Slot 17 has an ADX ad on hand. Its waterfall opens with a gdt entry whose unit ID is
        // empty, so the preload after close must move past it to the adx entry.
        adx.setAdxAds(17, Collections.singletonList(new AdxAdEntity().setTitle("adx ad")));
        adx.setWaterfall(17, Arrays.asList(slot(17, "reward", "gdt", ""), slot(17, "reward", "adx", "adx-unit")));
        LiquidAdLoader.loadRewardVideoAd3(slot(17, "reward", "adx", "adx-unit"), "adx", loadListener, null, "", false);
        NetworkAdRecorder.idle();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        loaded.get(0).show(activity, showListener);
        // Before the looper delivers the close, nothing is cached for the slot. The preload
        // happens only after close.
        assertNull(AdPreloader.rewardVideoAds.get(17L));
        NetworkAdRecorder.idle();

        assertTrue(heard.toString(), heard.contains("close"));
        List<UnionRewardVideoAd> cached = AdPreloader.rewardVideoAds.get(17L);
        assertEquals(1, cached.size());
        // The cached ad comes from the adx entry, not from the first entry of the waterfall.
        assertEquals("adx", cached.get(0).getAdInfo().getSource());
    }

    @Test
    public void aWaterfallWhoseEverySourceFailsCachesNothing() {
        // No ADX ads and a gdt entry with an empty unit leave every source unable to fill.
        adx.setAdxAds(18, null);
        adx.setWaterfall(18, Arrays.asList(slot(18, "reward", "gdt", ""), slot(18, "reward", "adx", "")));
        AdPreloader.getInstance().preLoadWfVideoAd(0, Collections.singletonList(18L), true);
        NetworkAdRecorder.idle();

        assertNull(AdPreloader.rewardVideoAds.get(18L));
        boolean failed = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UAD_LOG")) {
            // Failure shows up only as a UAD_LOG line. The |= keeps the flag true once any line
            // matches.
            failed |= item.msg.startsWith("preload slot 18 failed");
        }
        assertTrue(failed);
    }

    @Test
    public void bidCompareWithAndWithoutAComparedAd() {
        AdInfo info = new AdInfo(30, "cmp-unit");
        info.setCpm("1");
        // The compared ad's own CPM of 1 is not what gets reported. compare_cpm is expected to be
        // the slot's lowest CPM, 45, while the ad supplies compare_unitId.
        adx.setLowestCpm(30, 45);
        AdEventReporter.reportBidCompare(30, null, new RewardAdWrapper(info, "gdt"), "bid_compare");
        String event = Events.last("bid_compare");
        assertTrue(event, event.contains("compare_cpm=45") && event.contains("compare_unitId=cmp-unit"));

        adx.setAvgCpm(31, 12.5);
        // With no compared ad, the slot's average CPM of 12.5 is reported instead.
        AdEventReporter.reportBidCompare(31, null, null, "bid_compare");
        event = Events.last("bid_compare");
        assertTrue(event, event.contains("compare_cpm=12.5") && event.contains("slot_id=31"));
    }

    @Test
    public void slotReportsSendTheRpmForAdxAndCtestOnly() {
        UnionAdSlot slot = slot(40, "reward", "adx", "u");
        slot.setCpm("20");
        // With an RPM set, the adx and ctest reports are expected to send it as cpm=35, while gdt
        // sends the CPM of 20. An RPM of 0 falls back to the CPM.
        slot.setRpm("35");
        AdEventReporter.reportAdSlot(slot, "adx");
        AdEventReporter.reportAdSlot(slot, "gdt");
        AdEventReporter.reportRealSlot(slot, "ctest");
        slot.setRpm("0");
        AdEventReporter.reportAdSlot(slot, "adx");

        // The ad_slot events arrive in call order: adx with RPM, gdt, then adx with RPM 0. The
        // ctest call goes to ad_real_slot instead.
        List<String> slots = Events.named("ad_slot");
        assertTrue(slots.get(0).contains("cpm=35"));
        assertTrue(slots.get(1).contains("cpm=20"));
        assertTrue(slots.get(2).contains("cpm=20"));
        assertTrue(Events.last("ad_real_slot").contains("cpm=35"));
    }

    @Test
    public void cacheTimeoutIsReportedForEachAdType() {
        AdInfo plain = new AdInfo(54, "u");
        plain.setWinPrice("90");
        // Three wrappers and one bare AdInfo, on slot IDs 51 to 54, so each event can be matched
        // to its input by index.
        Object[] ads = {new RewardAdWrapper(new AdInfo(51, "u"), "gdt"), new UnionSplashAdImpl(new AdInfo(52, "u"), "gdt"),
                new FullScreenVideoAdWrapper(new AdInfo(53, "u"), "gdt"), plain};
        for (Object ad : ads) {
            AdEventReporter.reportCacheTimeout(ad);
        }

        List<String> events = Events.named("ad_cache_timeout");
        assertEquals(4, events.size());
        for (int i = 0; i < 3; i++) {
            // Slot IDs 51, 52 and 53 are spelled as 5 followed by i+1. The three wrappers each
            // report a cache time of 0.
            assertTrue(events.get(i), events.get(i).contains("slot_id=5" + (i + 1)) && events.get(i).contains("cache_time=0"));
        }
        // For the bare AdInfo, the expected cache_time is its win price of 90.
        assertTrue(events.get(3), events.get(3).contains("slot_id=54") && events.get(3).contains("cache_time=90"));
        assertFalse(events.get(3).contains("cache_time=0"));
    }
}
