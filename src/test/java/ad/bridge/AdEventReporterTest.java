/*
 * Checks what ad events carry: one test sets every AdInfo field and compares each key of the
 * logged ad_fill line, and three load through AdSdkBridge, BaiduAds and TgAdLoader to check one
 * detail each. setUp takes its activity from NetworkAdRecorder.start and resets the rfx entity to
 * null. loaded collects what the loaders hand back, and params turns an event line back into a
 * map.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.liquid.adx.sdk.AdTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The keys an AdInfo is reported under, and the three loader slips. */
@RunWith(RobolectricTestRunner.class)
public class AdEventReporterTest {

    private Activity activity;
    /**
     * Collects ads from every load in a test; JUnit's new instance per test keeps it empty at
     * start.
     */
    private final List<Object> loaded = new ArrayList<>();

    @Before
    public void setUp() {
        activity = NetworkAdRecorder.start();
        AdTool.getAdTool().getAdxManager().setRfxEntity(null);
    }

    /** The params of an event logged as "name {key=value, ...}". */
    private static Map<String, String> params(String event) {
        Map<String, String> map = new HashMap<>();
        // Takes the text between the first brace and the last character, then splits on
        // comma-space: for ad_fill {slot_id=7, uuid=x} that gives slot_id and uuid.
        for (String pair : event.substring(event.indexOf('{') + 1, event.length() - 1).split(", ")) {
            // Only the first = splits a pair, so a value may itself contain =.
            map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return map;
    }

    private static UnionAdSlot slot(String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        // Every slot here uses id 31; only the unit differs between tests.
        slot.setSlotId(31);
        slot.setUnitId(unitId);
        return slot;
    }

    @Test
    public void filledAdInfoIsSentUnderEachKey() {
        // Slot 7 and unit u1 come from the constructor and appear as slot_id and unitId.
        AdInfo a = new AdInfo(7, "u1");
        a.setSource("ymb");
        a.setExtInfo("dsp");
        a.setPlacementId("fs");
        a.setHasVideo(true);
        a.setSlotType(3);
        a.setOrigin("or");
        a.setAppInfo("ai");
        a.setWebInfo("wi");
        a.setPackageName("pk");
        a.setAppName("an");
        a.setLink("ln");
        a.setTitle("ti");
        a.setVideoDuration(15000);
        a.setImageUrl("im");
        a.setVideoUrl("vi");
        a.setType(4);
        a.setEcpm(120);
        a.setEcpmLevel("lv");
        a.setWfSort("2");
        a.setMinPrice("sw");
        a.setCpm("35");
        a.setCount(5);
        a.setCacheTime("90");
        a.setCategory("ca");
        a.setDemoUrl("de");
        a.setCorporationName("co");
        a.setLoadTime(250);
        a.setStatus(8);
        a.setRequestId("rq");
        a.setTagId("tg");
        a.setEnabled(true);
        a.setReceiveTime(99);
        a.setSourceType(6);
        a.setGdtAdType("RV");
        a.setIndex(11);

        AdEventReporter.reportAdFill(a);

        Map<String, String> sent = params(Events.last("ad_fill"));
        // Several keys differ from the setter names: the placement id goes out as is_fs, hasVideo
        // as is_force, minPrice as wf_switch, status as rty_cn, enabled as is_bidding_ad,
        // receiveTime as origin_slotId, sourceType as ad_cache_num and index as pro_type;
        // video_duration is sent as 15000.0.
        String expected = "is_fs=fs slot_id=7 source=ymb ymb_source=dsp uuid=" + a.getUuid() + " is_force=true"
                + " unitId=u1 scene=3 origin=or app_info=ai web_info=wi download_pkg_name=pk download_app_name=an"
                + " link=ln title=ti is_app=false video_duration=15000.0 img=im video=vi type=4 ecpm=120"
                + " ecpm_level=lv wf_sort=2 wf_switch=sw cpm=35 req_count=5 cache_time=90 app_category_name=ca"
                + " demoUrl=de ad_company=co resp_time=250 rty_cn=8 request_id=rq tag_id=tg is_bidding_ad=true"
                + " origin_slotId=99 ad_cache_num=6 gdt_ad_type=RV pro_type=11";
        // Each expected key is checked on its own; keys sent beyond these are not checked.
        for (String pair : expected.split(" ")) {
            String key = pair.substring(0, pair.indexOf('='));
            // The key is the failure message, naming the one that differs.
            assertEquals(key, pair.substring(key.length() + 1), sent.get(key));
        }
    }

    @Test
    public void ttFullScreenLoadReportsNoEmptyAdError() {
        AdSdkBridge.initSdk(activity, "tt-app", false, false, null);
        // Idling lets the SDK init finish before the load.
        shadowOf(Looper.getMainLooper()).idle();

        AdSdkBridge.loadFullScreenVideoAd3(slot("901"), new UnionFullScreenVideoAd.UnionFullScreenVideoAdListener() {
            @Override
            public void onLoad(UnionFullScreenVideoAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, "quiz", false);
        shadowOf(Looper.getMainLooper()).idle();

        // The single full-screen ad must load and report ad_fill.
        assertEquals(1, loaded.size());
        assertNotNull(Events.last("ad_fill"));
        for (String error : Events.named("ad_error")) {
            // Only error code 60008 is ruled out; other ad_error lines may appear.
            assertTrue(error, !error.contains("error_code=60008"));
        }
    }

    @Test
    public void baiduFeedKeepsSlotWidthAsRating() {
        UnionAdSlot slot = slot("902");
        // An express width of 320 is what the AdInfo's rating is expected to hold.
        slot.setExpressViewWidth(320);
        BaiduAds.loadFeedAd3(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> ads) {
                loaded.addAll(ads);
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, "quiz", false);
        shadowOf(Looper.getMainLooper()).idle();

        AdInfo info = ((FeedAdWrapper) loaded.get(0)).getAdInfo();
        assertEquals(320f, info.getRating(), 0f);
        // pro_type comes from the index, as the first test shows, so this loader leaves the index
        // at -1.
        assertEquals("-1", params(Events.last("ad_fill")).get("pro_type"));
    }

    @Test
    public void tgRewardPreloadReportsNoShow() {
        TgAdLoader.initTgSdk(activity, false);
        shadowOf(Looper.getMainLooper()).idle();
        // A full-screen preload runs first, before the reward unit 903 is loaded.
        TgAdLoader.preloadFullScreenAd();
        shadowOf(Looper.getMainLooper()).idle();

        // The final true requests a preload, so a fill is reported but no show.
        TgAdLoader.loadReward(slot("903"), "ymb", new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onError(int code, String message) {
            }
        }, null, "quiz", true);

        assertEquals(1, loaded.size());
        assertNotNull(Events.last("ad_fill"));
        assertTrue(Events.named("ad_show").isEmpty());
    }
}
