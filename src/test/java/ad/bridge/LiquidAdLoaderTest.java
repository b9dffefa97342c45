/*
 * Checks LiquidAdLoader's ADX path for draw, feed and reward ads. answer sets the ADX entities
 * AdxManager returns for a slot id. The loader is then called with one of three listeners that
 * append to got, and Wf notes each waterfall call as text. After NetworkAdRecorder.idle the tests
 * check delivered lists, shown ads, logged events and waterfall calls. Several tests show that an
 * empty or failed answer, some payloads or a backup list go to Wf instead of the listener, and
 * that with no waterfall, or a finished one, the listener hears error -1.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.AdxManager;
import com.liquid.adx.sdk.entity.AdxAdEntity;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.utils.UnionRewardAdCountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** ADX draw, feed and reward ads through LiquidAdLoader. */
@RunWith(RobolectricTestRunner.class)
public class LiquidAdLoaderTest {

    /**
     * The AdTool's shared AdxManager; answers set on it persist by slot id, which is why each test
     * uses its own slot ids from 91 to 99.
     */
    private final AdxManager adx = AdTool.getAdTool().getAdxManager();
    /** What the app's listeners heard: a delivered list or ad, or "error code". */
    private final List<Object> got = new ArrayList<>();
    /**
     * One waterfall per test instance, so its calls and finished flag start fresh.
     */
    private final Wf wf = new Wf();

    /**
     * Adds the delivered list itself, so got.get(0) can be cast back to a List.
     */
    private final UnionDrawVideoAd.UnionDrawVideoAdListener draw = new UnionDrawVideoAd.UnionDrawVideoAdListener() {
        public void onLoad(List<UnionDrawVideoAd> ads) {
            got.add(ads);
        }

        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    private final UnionFeedAd.UnionFeedAdListener feed = new UnionFeedAd.UnionFeedAdListener() {
        public void onLoad(List<UnionFeedAd> ads) {
            got.add(ads);
        }

        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    /**
     * Reward loads deliver one ad, not a list.
     */
    private final UnionRewardVideoAd.UnionRewardVideoAdListener reward = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        public void onLoad(UnionRewardVideoAd ad) {
            got.add(ad);
        }

        public void onError(int code, String message) {
            got.add("error " + code);
        }
    };

    /** A waterfall control that records what the loader asks of it. */
    static class Wf implements AdCallback {
        final List<String> calls = new ArrayList<>();
        /**
         * Set true to see the loader stop handing work to the waterfall and report to the listener
         * instead.
         */
        boolean finished;

        public boolean isFinished() {
            return finished;
        }

        public void loadNext(String failedSource) {
            calls.add("next " + failedSource);
        }

        public void onLoaded() {
            calls.add("loaded");
        }

        public void loadBackup(String payload, String extraInfo) {
            calls.add("backup " + payload + " " + extraInfo);
        }

        public void loadBackupList(List<String> adxBackupList, UnionRewardVideoAd rewardAd) {
            // The reward ad's slot id is recorded to show which ad was handed over with the list.
            calls.add("list " + adxBackupList + " " + rewardAd.getAdInfo().getSlotId());
        }

        public void setExtraInfo(String extraInfo) {
            // Recorded after the list in the backup-list test, so order is checked too.
            calls.add("extra " + extraInfo);
        }
    }

    @Before
    public void setUp() {
        // Only the event log needs clearing; got and wf are fresh per instance.
        Events.clear();
    }

    private static UnionAdSlot slot(long slotId, int adCount) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        // adCount sets how many requests a feed load makes.
        slot.setAdCount(adCount);
        return slot;
    }

    private void answer(long slotId, AdxAdEntity... ads) {
        // A null array passes null to setAdxAds, which the error test uses as a failed answer; no
        // arguments give an empty list, used as an empty answer.
        adx.setAdxAds(slotId, ads == null ? null : Arrays.asList(ads));
    }

    @Test
    public void initSdkHandsTheSettingsToTheAdx() {
        boolean[] configured = {false};
        // The final callback flips configured, proving initSdk ran it; the URL, device id and
        // channel are read back from AdTool.
        LiquidAdLoader.initSdk(RuntimeEnvironment.getApplication(), "http://adx.example", null, "oaid-1", "dev-1", false, "chan", null, false, () -> configured[0] = true);
        NetworkAdRecorder.idle();
        assertTrue(configured[0]);
        assertEquals("http://adx.example", AdTool.getAdTool().getBaseUrl());
        assertEquals("dev-1", AdTool.getAdTool().getDeviceId());
        assertEquals("chan", AdTool.getAdTool().getChannel());
    }

    @Test
    public void drawAdsAreDeliveredAndShown() {
        // The second entity carries payload "ownflow"; both entities are still delivered as one
        // list of two.
        answer(91, new AdxAdEntity().setTitle("d1"), new AdxAdEntity().setPayload("ownflow"));
        LiquidAdLoader.loadDrawVideoAd2(slot(91, 1), draw, wf);
        NetworkAdRecorder.idle();

        // The first thing got received is the delivered list.
        List<?> ads = (List<?>) got.get(0);
        assertEquals(2, ads.size());
        DrawVideoAdWrapper ad = (DrawVideoAdWrapper) ads.get(0);
        assertEquals(91, ad.getAdInfo().getSlotId());
        List<String> shown = new ArrayList<>();
        ad.render(new FrameLayout(RuntimeEnvironment.getApplication()), new UnionDrawVideoAd.InteractionListener() {
            public void onAdShow(View view) {
                shown.add("show");
            }

            public void onAdClick(View view) {
            }
        });
        NetworkAdRecorder.idle();
        assertEquals(Collections.singletonList("show"), shown);
        // The impression is logged with the slot id.
        assertTrue(Events.last("ad_impress").contains("slot_id=91"));
    }

    @Test
    public void feedMakesOneRequestPerAdCount() {
        // One entity per answer but adCount 2, so two requests each deliver a list and got ends
        // with two entries.
        answer(92, new AdxAdEntity().setTitle("f1"));
        UnionAdSlot slot = slot(92, 2);
        slot.setTemplate("tpl");
        LiquidAdLoader.loadFeedAd2(slot, feed, null);
        NetworkAdRecorder.idle();

        assertEquals(2, got.size());
        FeedAdWrapper ad = (FeedAdWrapper) ((List<?>) got.get(1)).get(0);
        assertEquals(92, ad.getAdInfo().getSlotId());
        // The slot's template becomes the ad's demo URL.
        assertEquals("tpl", ad.getAdInfo().getDemoUrl());
    }

    @Test
    public void rewardAdIsDeliveredCountedAndShown() {
        answer(93, new AdxAdEntity().setTitle("r1").setApp(true));
        UnionAdSlot slot = slot(93, 1);
        slot.setCpm("50");
        // Read before the load, which should raise it by exactly one.
        int count = UnionRewardAdCountUtils.getRewardAdCount();
        LiquidAdLoader.loadRewardVideoAd3(slot, "adx", reward, wf, "", false);
        NetworkAdRecorder.idle();

        UnionRewardVideoAd ad = (UnionRewardVideoAd) got.get(0);
        assertEquals("adx", ad.getAdInfo().getSource());
        assertEquals("50", ad.getAdInfo().getCpm());
        assertTrue(ad.getAdInfo().isApp());
        assertEquals(count + 1, UnionRewardAdCountUtils.getRewardAdCount());
        // The waterfall hears onLoaded once and nothing else.
        assertEquals(Collections.singletonList("loaded"), wf.calls);
        // A null show listener is accepted; the close event is still logged.
        ad.show(Robolectric.buildActivity(Activity.class).setup().get(), null);
        NetworkAdRecorder.idle();
        assertTrue(Events.last("ad_close").contains("slot_id=93"));
    }

    @Test
    public void nullSlotIsAnError() {
        // Null slots fail at once without idle, and the waterfall is never called.
        LiquidAdLoader.loadDrawVideoAd2(null, draw, wf);
        LiquidAdLoader.loadFeedAd2(null, feed, wf);
        LiquidAdLoader.loadRewardVideoAd3(null, "adx", reward, wf, "", false);
        assertEquals(Arrays.asList("error -1", "error -1", "error -1"), got);
        assertTrue(wf.calls.isEmpty());
    }

    @Test
    public void emptyAnswerGoesToTheBackupElseToOnError() {
        // No arguments give an empty answer.
        answer(94);
        LiquidAdLoader.loadDrawVideoAd2(slot(94, 1), draw, wf);
        LiquidAdLoader.loadRewardVideoAd3(slot(94, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        // The draw load hands on "__sdk__tt" with "adx" as the extra info, and the reward load
        // asks loadNext with source "adx".
        assertEquals(Arrays.asList("backup __sdk__tt adx", "next adx"), wf.calls);
        assertTrue(got.isEmpty());

        // Without a waterfall the feed's empty answer reaches the listener as error -1.
        LiquidAdLoader.loadFeedAd2(slot(94, 1), feed, null);
        NetworkAdRecorder.idle();
        assertEquals(Collections.singletonList("error -1"), got);
    }

    @Test
    public void errorGoesToTheBackupElseToOnError() {
        answer(95, (AdxAdEntity[]) null);
        LiquidAdLoader.loadFeedAd2(slot(95, 1), feed, wf);
        LiquidAdLoader.loadRewardVideoAd3(slot(95, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        assertEquals(Arrays.asList("backup __sdk__tt adx", "next adx"), wf.calls);
        assertTrue(got.isEmpty());

        // Once finished, the reward load reports error -1 to the listener, and wf.calls stays at
        // its two earlier entries.
        wf.finished = true;
        LiquidAdLoader.loadDrawVideoAd2(slot(95, 1), draw, null);
        LiquidAdLoader.loadRewardVideoAd3(slot(95, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        assertEquals(Arrays.asList("error -1", "error -1"), got);
        assertEquals(2, wf.calls.size());
    }

    @Test
    public void rewardBackupListGoesToTheCallbackWithTheAd() {
        // The answer carries a backup list and extra info, leading to loadBackupList with the ad
        // for slot 96 and then setExtraInfo("e1").
        answer(96, new AdxAdEntity().setAdxBackupList(Arrays.asList("tt", "gdt")).setExtraInfo("e1"));
        LiquidAdLoader.loadRewardVideoAd3(slot(96, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        assertEquals(Arrays.asList("list [tt, gdt] 96", "extra e1"), wf.calls);
        assertTrue(got.isEmpty());

        // A finished waterfall makes the same answer end as error -1 instead.
        wf.finished = true;
        LiquidAdLoader.loadRewardVideoAd3(slot(96, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        assertEquals(Collections.singletonList("error -1"), got);
    }

    @Test
    public void placeholderPayloadHandsOnThroughLoadBackup() {
        // One normal entity beside a "__sdk__gdt" placeholder is enough for the whole draw load to
        // be handed on, with nothing delivered.
        answer(97, new AdxAdEntity().setTitle("d1"), new AdxAdEntity().setPayload("__sdk__gdt").setExtraInfo("x"));
        LiquidAdLoader.loadDrawVideoAd2(slot(97, 1), draw, wf);
        answer(98, new AdxAdEntity().setPayload("ownflow").setExtraInfo("y"));
        LiquidAdLoader.loadFeedAd2(slot(98, 1), feed, wf);
        answer(99, new AdxAdEntity().setPayload("__sdk__ks").setExtraInfo("z"));
        LiquidAdLoader.loadRewardVideoAd3(slot(99, 1), "adx", reward, wf, "", true);
        NetworkAdRecorder.idle();
        // Each load hands its payload and extra info to loadBackup. The feed's lone "ownflow"
        // entry is handed on too, while the draw test delivered an "ownflow" entry beside a normal
        // one.
        assertEquals(Arrays.asList("backup __sdk__gdt x", "backup ownflow y", "backup __sdk__ks z"), wf.calls);
        assertTrue(got.isEmpty());
    }
}
