/*
 * Loads one ad per network through its bridge class and checks that the AdInfo handed to the app
 * carries title, package, link, image and video values built from the unit ID, and that the fill
 * event reports the title. Both listeners append each loaded AdInfo to the shared infos list. Each
 * material check idles the main looper and then reads index 0, so each test loads exactly one ad.
 * The later tests cover the reading branches. They drive AdInfoReflector with the config built by
 * ttNames, AdInfo.fromTtFullScreenVideo with a hand-built model, and the private fillFromJson
 * through reflection.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.entity.RfxEntity;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionRewardVideoAd;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The material of each network's ad reaches its AdInfo; the reading branches. */
@RunWith(RobolectricTestRunner.class)
public class AdInfoMaterialTest {

    private Activity activity;
    /**
     * Filled by both listeners in load order. Tests read only the first entry, so a second load
     * within one test would go unchecked.
     */
    private final List<AdInfo> infos = new ArrayList<>();

    private final UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onLoad(List<UnionFeedAd> ads) {
            // The feed bridges are expected to hand FeedAdWrapper instances; any other UnionFeedAd
            // type fails this cast. Only the first ad of a batch is kept.
            infos.add(((FeedAdWrapper) ads.get(0)).getAdInfo());
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener = new UnionRewardVideoAd.UnionRewardVideoAdListener() {
        @Override
        public void onLoad(UnionRewardVideoAd ad) {
            infos.add(ad.getAdInfo());
        }

        @Override
        public void onError(int code, String message) {
        }
    };

    @Before
    public void setUp() {
        activity = NetworkAdRecorder.start();
        // Clearing the config leaves AdInfoReflector switched off, so the per-network tests read
        // ads without config names. reflectorFillsTtAdAtConfigNames installs its own config.
        AdTool.getAdTool().getAdxManager().setRfxEntity(null);
    }

    private static UnionAdSlot slot(String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(41);
        slot.setUnitId(unitId);
        slot.setExpressViewWidth(300);
        return slot;
    }

    /** The loaded ad's title, package, link, image and video name its unit; its fill event carries them. */
    private AdInfo assertMaterial(String unitId) {
        // Load callbacks are posted to the main looper. Idling runs them, so infos is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        AdInfo info = infos.get(0);
        assertMaterial(info, unitId);
        // Matching on the title ties the most recent ad_fill event to this particular ad's info.
        assertTrue(Events.last("ad_fill").contains("title=" + info.getTitle()));
        return info;
    }

    private static void assertMaterial(AdInfo info, String unitId) {
        for (String value : new String[]{info.getTitle(), info.getPackageName(), info.getLink(), info.getImageUrl(), info.getVideoUrl()}) {
            // The value doubles as the failure message, so a null or mismatched field is printed.
            assertTrue(value, value != null && value.contains(unitId));
        }
        // The duration is compared in milliseconds with zero tolerance. 15000 is what each
        // network's ad in these tests is expected to report.
        assertEquals(15000, info.getVideoDuration(), 0);
    }

    @Test
    public void gdtFeedAdCarriesMaterial() {
        AdBridge.loadFeed(slot("801"), feedListener, null, "quiz");
        // Besides its material, the feed ad must be flagged as an app ad.
        assertTrue(assertMaterial("801").isApp());
    }

    @Test
    public void ttRewardAdCarriesMaterial() {
        // AdSdkBridge must be initialized, and the looper idled so its init finishes, before a
        // load. A load made before init fails with 60006, as AdSdkBridgeTest shows.
        AdSdkBridge.initSdk(activity, "tt-app", false, false, null);
        shadowOf(Looper.getMainLooper()).idle();
        AdSdkBridge.loadRewardVideoAd3(slot("802"), rewardListener, null, "quiz", false);
        assertMaterial("802");
    }

    @Test
    public void ksFeedAdCarriesMaterial() {
        // KsAdManager and BaiduAds are each initialized before their load, as AdSdkBridge is
        // above.
        KsAdManager.init(activity, "ks-app", false);
        KsAdManager.loadFeedAd(slot("803"), feedListener, null, "quiz", false);
        assertMaterial("803");
    }

    @Test
    public void baiduRewardAdCarriesMaterial() {
        BaiduAds.init2(activity, "bd-app", false);
        BaiduAds.loadRewardVideoAd(slot("804"), rewardListener, null, "quiz", false);
        assertMaterial("804");
    }

    /** Names of the TT stand-in's fields, as the ADX config gives them. */
    private static RfxEntity ttNames() {
        // Each string names a field the reflector is expected to read on the loaded splash ad. The
        // test checks only that these names yield the unit's material, and later swaps one for a
        // name that matches nothing.
        RfxEntity.Cn cn = new RfxEntity.Cn();
        cn.te = "o";
        cn.dc = "p";
        cn.ao = new RfxEntity.Ao();
        cn.ao.oj = "r";
        cn.ao.pe = "c";
        cn.ao.ae = "b";
        cn.ao.lk = "a";
        cn.cio = new RfxEntity.Cio();
        cn.cio.oj = "aN";
        cn.cio.av = "a";
        cn.cio.ac = "b";
        cn.igo = new RfxEntity.Igo();
        cn.igo.oj = "i";
        cn.igo.igl = "a";
        cn.ino = new RfxEntity.Ino();
        cn.ino.oj = "d";
        cn.ino.iul = "a";
        cn.vo = new RfxEntity.Vo();
        cn.vo.oj = "A";
        cn.vo.vul = "g";
        cn.vo.dul = "h";
        cn.vo.dn = "d";
        RfxEntity.Tt tt = new RfxEntity.Tt();
        tt.setSh(new RfxEntity.Oj());
        tt.getSh().oj = "e";
        tt.setCn(cn);
        RfxEntity rfx = new RfxEntity();
        // setSh(true) is what isRfxEnabled reports as switched on. The test flips it to false
        // further down.
        rfx.setSh(true);
        rfx.setTt(tt);
        return rfx;
    }

    @Test
    public void reflectorFillsTtAdAtConfigNames() {
        // A one-element array lets the anonymous listener hand the loaded splash ad out of its
        // callback.
        TTSplashAd[] ad = new TTSplashAd[1];
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(new AdSlot.Builder().setCodeId("805").build(),
                new TTAdNative.SplashAdListener() {
                    @Override
                    public void onError(int code, String message) {
                    }

                    @Override
                    public void onTimeout() {
                    }

                    @Override
                    public void onSplashAdLoad(TTSplashAd loaded) {
                        ad[0] = loaded;
                    }
                }, 3000);
        // The splash load completes only once the main looper runs, so ad[0] stays null before
        // this point.
        shadowOf(Looper.getMainLooper()).idle();
        RfxEntity rfx = ttNames();
        AdTool.getAdTool().getAdxManager().setRfxEntity(rfx);

        assertTrue(AdInfoReflector.isRfxEnabled());
        // With every name matching, all five material values and the 15000 ms duration come back.
        assertMaterial(AdInfoReflector.fillFromTtSplash(ad[0], new AdInfo()), "805");

        // A name the record lacks stops its own block only
        rfx.getTt().getCn().ao.lk = "missing";
        AdInfo info = AdInfoReflector.fillFromTtSplash(ad[0], new AdInfo());
        // Only the link falls back to the empty string. The package name and video URL, read from
        // other names, still carry the unit ID.
        assertEquals("", info.getLink());
        assertTrue(info.getPackageName().contains("805"));
        assertTrue(info.getVideoUrl().contains("805"));

        // Switched off: not enabled, and without a config the info comes back unchanged
        rfx.setSh(false);
        assertFalse(AdInfoReflector.isRfxEnabled());
        AdTool.getAdTool().getAdxManager().setRfxEntity(null);
        AdInfo blank = new AdInfo();
        // assertSame checks identity: the returned object must be the one passed in, and its title
        // keeps the empty default.
        assertSame(blank, AdInfoReflector.fillFromTtSplash(ad[0], blank));
        assertEquals("", blank.getTitle());
    }

    /** A TT ad model without the app's link field. */
    static class Image {
        String a;

        Image(String a) {
            this.a = a;
        }
    }

    static class App {
        /**
         * App has a package and a name value but nothing under a third field. The test expects an
         * empty link while the title, image and video blocks still fill.
         */
        String c = "com.example.pkg";
        String b = "App";
    }

    static class Video {
        String g = "https://v.example/v.mp4";
        String h = "https://v.example/demo";
        /**
         * 2.5 is expected back as a 2500 ms duration, so the value is taken as seconds and
         * multiplied by 1000.
         */
        Double d = 2.5;
    }

    static class Model {
        String o = "Title";
        App r = new App();
        /**
         * The three images are expected joined with semicolons, giving x;y;z.
         */
        ArrayList<Image> i = new ArrayList<>(Arrays.asList(new Image("x"), new Image("y"), new Image("z")));
        Video A = new Video();
    }

    static class TtFullScreen implements TTFullScreenVideoAd {
        /**
         * The Model held in field b is what the test expects fromTtFullScreenVideo to read.
         */
        Model b = new Model();

        @Override
        public int getInteractionType() {
            return 4;
        }

        @Override
        public Map<String, Object> getMediaExtraInfo() {
            return new HashMap<>();
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        }

        @Override
        public void showFullScreenVideoAd(Activity activity) {
        }
    }

    @Test
    public void ttModelMissingLinkStopsOnlyItsBlock() {
        // The first three arguments play no part in the assertions below, which all concern
        // material read from the model.
        AdInfo info = AdInfo.fromTtFullScreenVideo(1, "u", 3, new TtFullScreen());
        assertEquals("Title", info.getTitle());
        assertEquals("com.example.pkg", info.getPackageName());
        assertEquals("", info.getLink());
        // Image values a of x, y and z join in list order with semicolons.
        assertEquals("x;y;z", info.getImageUrl());
        assertEquals("https://v.example/v.mp4", info.getVideoUrl());
        assertEquals(2500, info.getVideoDuration(), 0);
    }

    @Test
    public void gdtRecordBranches() throws Exception {
        // fillFromJson is private and static, so it is reached through reflection and invoked with
        // a null receiver.
        Method fill = AdInfo.class.getDeclaredMethod("fillFromJson", JSONObject.class, AdInfo.class);
        fill.setAccessible(true);
        AdInfo info = new AdInfo(1, "u");
        // With real_adtype 3, img_list entries a and b join to a;b, video_duration 30 becomes
        // 30000 ms, and an ext object with pkg_name marks the ad as an app.
        fill.invoke(null, new JSONObject()
                .put("real_adtype", 3)
                .put("img_list", new JSONArray().put("a").put("b"))
                .put("video_duration", 30)
                .put("ext", new JSONObject().put("pkg_name", "com.example.pkg")), info);
        assertEquals("a;b", info.getImageUrl());
        assertEquals(30000, info.getVideoDuration(), 0);
        assertTrue(info.isApp());

        // Without "ext" only the app flag is cleared; other types read the single "img"
        fill.invoke(null, new JSONObject().put("img", "c"), info);
        assertFalse(info.isApp());
        // The info is reused, so the package name set by the first record survives the second call
        // rather than being reset.
        assertEquals("com.example.pkg", info.getPackageName());
        assertEquals("c", info.getImageUrl());
    }
}
