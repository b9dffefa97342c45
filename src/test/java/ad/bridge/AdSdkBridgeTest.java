/*
 * Loads every TT ad type through AdSdkBridge and renders or shows each one through its wrapper. It
 * then checks what the app's listeners hear and how many times each analytics event is reported
 * per unit. setUp builds an activity and initializes AdTool and AdSdkBridge. It idles the looper
 * so the init finishes, then clears Events so each test counts only its own reports. A single
 * dynamic proxy implements every load, interaction, dislike and banner listener interface, so one
 * calls list records callback order across ad types. Further tests cover direct-download network
 * settings, loads made before init, no-fill hand-offs to an AdCallback waterfall, silent preloads,
 * and the install report triggered by removeCachedAd.
 */
package ad.bridge;

import static java.util.Arrays.asList;
import static java.util.Collections.nCopies;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.AdxManager;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.AdBuffUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** TT ads through AdSdkBridge, the wrappers' TT branches and UnionSplashAdImpl, against the TT stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {

    private Activity activity;
    /**
     * Two separate containers, so a second render in the same test does not land in the view tree
     * the first one filled.
     */
    private FrameLayout box;
    private FrameLayout box2;
    /** What the app's listeners were told, by method name, in order; onLoad keeps the ads. */
    private final List<String> calls = new ArrayList<>();
    /**
     * Ads passed to onLoad, in arrival order. A list argument is flattened so each ad of a feed
     * batch gets its own index for ad(i).
     */
    private final List<Object> ads = new ArrayList<>();
    private final Object app = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {
            UnionSplashAd.UnionSplashAdListener.class, UnionSplashAd.InteractionListener.class,
            UnionRewardVideoAd.UnionRewardVideoAdListener.class, UnionRewardVideoAd.RewardAdInteractionListener.class,
            UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class,
            UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener.class,
            UnionInteractionAd.UnionInteractionAdListener.class, UnionInteractionAd.InteractionListener.class,
            UnionFeedAd.UnionFeedAdListener.class, UnionFeedAd.InteractionListener.class, UnionFeedAd.DislikeCallback.class,
            UnionDrawVideoAd.UnionDrawVideoAdListener.class, UnionDrawVideoAd.InteractionListener.class,
            UnionBannerAd.UnionBannerAdListener.class, UnionBannerAd.InteractionListener.class}, (proxy, m, args) -> {
                // Object methods such as toString and hashCode are kept out of the call log.
                if (m.getDeclaringClass() != Object.class) {
                    // onError entries carry the first argument, the error code, so tests can match
                    // strings like onError 60006 or onError 404.
                    calls.add(m.getName().equals("onError") ? "onError " + args[0] : m.getName());
                }
                if (m.getName().equals("onLoad")) {
                    ads.addAll(args[0] instanceof List ? (List<?>) args[0] : asList(args[0]));
                }
                // Each primitive return type gets a neutral value, because a null returned for a
                // boolean or int method would make the proxy call throw: false for boolean, 0 for
                // int, null otherwise.
                return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? 0 : null;
            });

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AdTool is initialized before AdSdkBridge.initSdk, and the looper idled afterwards, so
        // the init has finished before any test loads.
        AdTool.initialize(new AdTool.Builder().setContext(activity), null);
        AdSdkBridge.initSdk(activity, "tt-app", false, false, null);
        box = new FrameLayout(activity);
        box2 = new FrameLayout(activity);
        activity.setContentView(box);
        NetworkAdRecorder.idle();
        // Clearing after the init drops setUp's own ad_init event, so init counts in the tests
        // start at zero.
        Events.clear();
    }

    @Test
    public void initSdkSetsTheDirectDownloadNetworksAndUpdateChangesThem() throws Exception {
        List<String> ended = new ArrayList<>();
        for (boolean direct : new boolean[] {true, false}) {
            // The flag is reset by reflection so that each pass runs a full init rather than being
            // ignored.
            NetworkAdRecorder.setStatic(AdSdkBridge.class, "initialized", false);
            AdSdkBridge.initSdk(activity, "tt-app", false, direct, ended::add);
            NetworkAdRecorder.idle();
            // direct true leaves no network types; false sets the two types 4 and 3, in that
            // order.
            assertArrayEquals(direct ? new int[0] : new int[] {4, 3}, networks());
        }
        // Once started, a second init is ignored.
        AdSdkBridge.initSdk(activity, "tt-app", false, true, ended::add);
        NetworkAdRecorder.idle();
        // Two callbacks and two ad_init events are expected. The third init, made with the flag
        // still set, neither calls back nor reports.
        assertEquals(2, ended.size());
        assertEquals(2, Events.named("ad_init").size());
        assertTrue(Events.last("ad_init").contains("init_success=1"));

        AdSdkBridge.updateDirectDownloadNetwork(true);
        assertArrayEquals(new int[0], networks());
        AdSdkBridge.updateDirectDownloadNetwork(false);
        assertArrayEquals(new int[] {4, 3}, networks());
        NetworkAdRecorder.setStatic(AdSdkBridge.class, "initialized", false);
        // With the flag cleared, updateDirectDownloadNetwork changes nothing, so the types stay as
        // the last update left them.
        AdSdkBridge.updateDirectDownloadNetwork(true);
        assertArrayEquals(new int[] {4, 3}, networks());
    }

    @Test
    public void splashRendersThroughUnionSplashAdImplAndItsDownloadIsReportedOnce() {
        AdSdkBridge.loadSplashAd(slot(60, "s1"), app(), null, "o", 3000, false);
        NetworkAdRecorder.idle();
        UnionSplashAd ad = ad(0);
        filled(ad.getAdInfo(), "s1");
        ad.setInteractionListener(app());
        // Rendering into no container fails, and no show is reported.
        assertFalse(ad.render(null));
        assertTrue(Events.named("ad_show").isEmpty());
        assertTrue(ad.render(box));
        NetworkAdRecorder.idle();
        // Two clicks on the rendered view. Each is forwarded and reported as ad_click, but the
        // download and install starts are reported once.
        box.getChildAt(0).performClick();
        box.getChildAt(0).performClick();
        NetworkAdRecorder.idle();
        // The full callback sequence for one splash: load, show, time over, then one onAdClick per
        // click.
        assertEquals(asList("onLoad", "onAdShow", "onAdTimeOver", "onAdClick", "onAdClick"), calls);
        assertEquals(2, count("s1", "ad_click"));
        once("s1", "ad_real_slot", "ad_fill", "ad_show", "ad_impress", "ad_timeover", "ad_download_start",
                "ad_install_start");

        // The install receiver asks for the downloaded package: the install is reported once.
        AdSdkBridge.cacheAdData("", ad.getAdInfo());
        assertFalse(AdSdkBridge.removeCachedAd(""));
        installed("s1");
        // A second removal finds nothing, so the install cannot be reported twice.
        assertFalse(AdSdkBridge.removeCachedAd("com.example.tt.apps1"));
    }

    @Test
    public void rewardAndFullScreenVideosPlayThroughTheirWrappers() {
        // The waterfall is not finished, so a failure would ask for the next source. Here both
        // loads succeed and each calls onLoaded.
        Wf wf = new Wf(false);
        AdSdkBridge.loadRewardVideoAd3(slot(61, "r1"), app(), wf, "o", false);
        AdSdkBridge.loadFullScreenVideoAd3(slot(61, "v1"), app(), wf, "o", false);
        NetworkAdRecorder.idle();
        assertEquals(2, wf.loaded);
        UnionRewardVideoAd reward = ad(0);
        UnionFullScreenVideoAd video = ad(1);
        filled(reward.getAdInfo(), "r1");
        filled(video.getAdInfo(), "v1");
        reward.show(activity, app());
        NetworkAdRecorder.idle();
        video.show(activity, app());
        NetworkAdRecorder.idle();
        // Only the reward video hears onRewardVerify. Both videos end with complete followed by
        // close.
        assertEquals(asList("onLoad", "onLoad", "onAdShow", "onRewardVerify", "onVideoComplete", "onAdClose",
                "onAdShow", "onVideoComplete", "onAdClose"), calls);
        once("r1", "ad_fill", "ad_show", "ad_impress", "ad_reward", "ad_complete", "ad_close", "ad_exposure");
        once("v1", "ad_fill", "ad_show", "ad_impress", "ad_complete", "ad_close", "ad_exposure");
    }

    @Test
    public void interactionAndFullScreenInteractionShowThroughTheirWrapper() {
        AdSdkBridge.loadInteractionAd(slot(62, "i1"), app(), null, "o", false);
        AdSdkBridge.loadFullScreenInteractionAd(slot(62, "i2"), app(), null, "o", false);
        NetworkAdRecorder.idle();
        for (int i = 0; i < 2; i++) {
            UnionInteractionAd ad = ad(i);
            filled(ad.getAdInfo(), "i" + (i + 1));
            ad.show(activity, app());
            NetworkAdRecorder.idle();
            once("i" + (i + 1), "ad_fill", "ad_show", "ad_impress", "ad_exposure", "ad_close");
        }
        assertEquals(asList("onLoad", "onLoad", "onAdShow", "onAdClose", "onAdShow", "onAdClose"), calls);
        // Only the full-screen interaction ad also reports ad_complete.
        once("i2", "ad_complete");
    }

    @Test
    public void expressAndImageFeedRenderAndReportTheirDownloadClick() {
        AdSdkBridge.loadFeedAd4(slot(63, "f1"), app(), null, "o", false);
        // Slot type 1 takes the image feed branch; the default slot type gives the express feed.
        AdSdkBridge.loadFeedAd4(slot(63, "f2", 1), app(), null, "o", false);
        NetworkAdRecorder.idle();
        FeedAdWrapper express = ad(0);
        FeedAdWrapper image = ad(1);
        filled(express.getAdInfo(), "f1");
        filled(image.getAdInfo(), "f2");
        assertTrue(express.render(box, app(), app()));
        NetworkAdRecorder.idle();
        // The express view is wrapped. Clicking the outer view counts as the ad click, and
        // clicking its first child reaches the dislike callback's onSelected and the ad_close
        // event.
        ViewGroup view = (ViewGroup) box.getChildAt(0);
        view.performClick();
        view.getChildAt(0).performClick();
        assertTrue(image.render(box2, app(), app()));
        NetworkAdRecorder.idle();
        // The image feed takes its click on the container it was rendered into.
        box2.performClick();
        assertEquals(asList("onLoad", "onLoad", "onAdShow", "onAdClick", "onSelected", "onAdShow", "onAdClick"), calls);
        once("f1", "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start", "ad_close");
        once("f2", "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
        installed("f1", "f2");
    }

    @Test
    public void drawAndExpressDrawRenderAndReportTheirDownloadClick() {
        // Slot type 1 gives the non-express draw ad here. This loader takes the waterfall argument
        // before the listener, unlike the other loaders.
        AdSdkBridge.loadDrawVideoAd(slot(64, "d1", 1), null, app(), "o", false);
        AdSdkBridge.loadDrawVideoAd(slot(64, "d2"), null, app(), "o", false);
        NetworkAdRecorder.idle();
        DrawVideoAdWrapper draw = ad(0);
        DrawVideoAdWrapper express = ad(1);
        filled(draw.getAdInfo(), "d1");
        filled(express.getAdInfo(), "d2");
        assertTrue(draw.render(box, app()));
        assertTrue(express.render(box2, app()));
        NetworkAdRecorder.idle();
        // The draw ad takes its click on its container, while the express draw takes it on the
        // child it added.
        box.performClick();
        box2.getChildAt(0).performClick();
        assertEquals(asList("onLoad", "onLoad", "onAdShow", "onAdShow", "onAdClick", "onAdClick"), calls);
        for (String unit : asList("d1", "d2")) {
            once(unit, "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
        }
        installed("d1", "d2");
    }

    @Test
    public void bannerRendersAndForwardsItsClickAndClose() {
        AdSdkBridge.loadBannerAd(slot(65, "b1"), app(), null, "o", false);
        NetworkAdRecorder.idle();
        // filled() would fail on the blanked source, so only the package name is checked below.
        BannerAdWrapper ad = ad(0);
        // Its loader blanks the source.
        assertEquals("com.example.tt.appb1", ad.getAdInfo().getPackageName());
        assertTrue(ad.render(box, app()));
        NetworkAdRecorder.idle();
        ViewGroup view = (ViewGroup) box.getChildAt(0);
        view.performClick();
        // The inner child's click is forwarded as onAdClose and reported as ad_close.
        view.getChildAt(0).performClick();
        assertEquals(asList("onLoad", "onAdShow", "onAdClick", "onAdClose"), calls);
        once("b1", "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start", "ad_close");
        installed("b1");
    }

    @Test
    public void loadsBeforeInitAskNothingOfTt() throws Exception {
        // Clearing the flag makes every load below run as if the bridge had never been
        // initialized.
        NetworkAdRecorder.setStatic(AdSdkBridge.class, "initialized", false);
        Wf wf = new Wf(false);
        // Only the splash hands on to the waterfall's next source, and only while one is left.
        AdSdkBridge.loadSplashAd(slot(66, "n1"), app(), wf, "o", 3000, false);
        // The same splash with a finished waterfall has nothing to hand on to, so it reports
        // onError to the app.
        AdSdkBridge.loadSplashAd(slot(66, "n1"), app(), new Wf(true), "o", 3000, false);
        AdSdkBridge.loadRewardVideoAd3(slot(66, "n1"), app(), wf, "o", false);
        AdSdkBridge.loadFullScreenVideoAd3(slot(66, "n1"), app(), wf, "o", false);
        AdSdkBridge.loadDrawVideoAd(slot(66, "n1"), wf, app(), "o", false);
        AdSdkBridge.loadFeedAd4(slot(66, "n1"), app(), wf, "o", false);
        AdSdkBridge.loadFullScreenInteractionAd(slot(66, "n1"), app(), wf, "o", false);
        NetworkAdRecorder.idle();
        assertEquals(1, wf.fallbacks);
        // Seven loads, less the one handed to the waterfall, give six errors. Each carries code
        // 60006 and each is reported as ad_error.
        assertEquals(nCopies(6, "onError 60006"), calls);
        assertEquals(6, Events.named("ad_error").size());
        assertTrue(Events.last("ad_error").contains("error_code=60006"));
        // No ad_real_slot event means no load request was made.
        assertTrue(Events.named("ad_real_slot").isEmpty());
    }

    @Test
    public void noFillFallsBackUntilTheWaterfallIsFinished() {
        // Each pass runs sixteen loads: the eight ad types with the default slot type, then all
        // eight again with slot type 1.
        for (boolean finished : new boolean[] {false, true}) {
            calls.clear();
            Wf wf = new Wf(finished);
            // An empty unit ID is expected to come back as no fill, with code 404.
            loadAll(slot(67, ""), wf);
            loadAll(slot(67, "", 1), wf);
            NetworkAdRecorder.idle();
            // The image feed's loader takes no waterfall: its no-fill always goes to the app.
            assertEquals(finished ? 0 : 15, wf.fallbacks);
            // When unfinished, fifteen loads go to loadNext and only the image feed reaches the
            // app. When finished, all sixteen reach the app as onError 404.
            assertEquals(nCopies(finished ? 16 : 1, "onError 404"), calls);
        }
        // Every load reports ad_error whether or not it falls back, giving 16 per pass and 32 in
        // all. Events are not cleared between passes, unlike calls.
        assertEquals(32, Events.named("ad_error").size());
    }

    @Test
    public void preloadRoutesTtEntriesThroughTheWaterfallSilently() {
        AdPreloader.rewardVideoAds.clear();
        AdPreloader.fullScreenVideoAds.clear();
        AdxManager adx = AdTool.getAdTool().getAdxManager();
        // Slot 68 starts with an empty-unit entry, so its reward preload must move on to p1. Slots
        // 69 to 72 have one entry each.
        adx.setWaterfall(68, asList(entry("reward", ""), entry("reward", "p1")));
        adx.setWaterfall(69, asList(entry("fullscreen", "p2")));
        adx.setWaterfall(70, asList(entry("interaction", "p3")));
        adx.setWaterfall(71, asList(entry("feed", "p4")));
        adx.setWaterfall(72, asList(entry("banner", "p5")));
        // preLoadWfVideoAd covers the reward and full-screen video slots; interaction, feed and
        // banner each have their own preload call.
        AdPreloader.getInstance().preLoadWfVideoAd(0L, asList(68L, 69L), true);
        AdPreloader.getInstance().preloadInteractionAdWf(slot(70, ""));
        AdPreloader.getInstance().preloadFeedWf(slot(71, ""));
        AdPreloader.getInstance().preloadBannerWf(slot(72, ""));
        NetworkAdRecorder.idle();
        // Video preloads land in the static caches keyed by slot ID. The other types are checked
        // only through their fill events.
        filled(AdPreloader.rewardVideoAds.get(68L).get(0).getAdInfo(), "p1");
        filled(AdPreloader.fullScreenVideoAds.get(69L).get(0).getAdInfo(), "p2");
        for (String unit : asList("p1", "p2", "p3", "p4", "p5")) {
            once(unit, "ad_fill");
        }
        // A preload sends no ad_show, and its no-fill no ad_error.
        assertTrue(Events.named("ad_show").isEmpty());
        assertTrue(Events.named("ad_error").isEmpty());

        // A reward preload for a unit with a buff loads nothing and counts as loaded.
        AdBuffUtils.setRewardBuff("p6", true);
        Wf wf = new Wf(true);
        AdSdkBridge.loadRewardVideoAd3(slot(73, "p6"), app(), wf, "o", true);
        // The buff is cleared right after the call and before idling, so the skip is decided when
        // loadRewardVideoAd3 runs. The final true marks the load as a preload.
        AdBuffUtils.setRewardBuff("p6", false);
        NetworkAdRecorder.idle();
        assertEquals(1, wf.loaded);
        assertTrue(calls.isEmpty());
        assertEquals(0, count("p6", "ad_real_slot"));
    }

    /** Every TT load of AdSdkBridge for the slot, as the mediation SDK calls them. */
    private void loadAll(UnionAdSlot slot, AdCallback wf) {
        AdSdkBridge.loadSplashAd(slot, app(), wf, "o", 3000, false);
        AdSdkBridge.loadRewardVideoAd3(slot, app(), wf, "o", false);
        AdSdkBridge.loadFullScreenVideoAd3(slot, app(), wf, "o", false);
        AdSdkBridge.loadDrawVideoAd(slot, wf, app(), "o", false);
        AdSdkBridge.loadFeedAd4(slot, app(), wf, "o", false);
        AdSdkBridge.loadInteractionAd(slot, app(), wf, "o", false);
        AdSdkBridge.loadFullScreenInteractionAd(slot, app(), wf, "o", false);
        AdSdkBridge.loadBannerAd(slot, app(), wf, "o", false);
    }

    @SuppressWarnings("unchecked")
    private <T> T app() {
        return (T) app;
    }

    @SuppressWarnings("unchecked")
    private <T> T ad(int i) {
        return (T) ads.get(i);
    }

    private static int[] networks() throws Exception {
        // adConfig is read by reflection from AdSdkBridge with a null instance, as a static field.
        return ((TTAdConfig) NetworkAdRecorder.field(AdSdkBridge.class, null, "adConfig")).getDirectDownloadNetworkType();
    }

    private static UnionAdSlot slot(long slotId, String unitId, int slotType) {
        UnionAdSlot slot = slot(slotId, unitId);
        slot.setSlotType(slotType);
        return slot;
    }

    private static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setUnitId(unitId);
        return slot;
    }

    private static UnionAdSlot entry(String adType, String unitId) {
        UnionAdSlot slot = slot(0, unitId);
        slot.setAdType(adType);
        slot.setAdSource("tt");
        return slot;
    }

    private static void filled(AdInfo info, String unitId) {
        assertEquals("tt", info.getSource());
        assertEquals(unitId, info.getUnitId());
        // The package value is expected to be built from the unit ID, which ties each filled ad to
        // the load it came from.
        assertEquals("com.example.tt.app" + unitId, info.getPackageName());
    }

    /** The install receiver asks for each unit's package: its install is reported. */
    private static void installed(String... unitIds) {
        for (String unitId : unitIds) {
            assertTrue(AdSdkBridge.removeCachedAd("com.example.tt.app" + unitId));
            once(unitId, "ad_installed");
        }
    }

    /** Each named event was reported exactly once for the unit. */
    private static void once(String unitId, String... names) {
        for (String name : names) {
            assertEquals(unitId + " " + name, 1, count(unitId, name));
        }
    }

    private static int count(String unitId, String name) {
        int n = 0;
        for (String event : Events.named(name)) {
            // The unit ID must be followed by a comma or a closing brace, so s1 is not also
            // counted in an event for a unit such as s10.
            n += event.matches(".*unitId=" + unitId + "[,}].*") ? 1 : 0;
        }
        return n;
    }

    /** The host's waterfall, finished or not; notes what the loader asks of it. */
    private static class Wf implements AdCallback {
        final boolean finished;
        int fallbacks;
        int loaded;

        Wf(boolean finished) {
            this.finished = finished;
        }

        public boolean isFinished() {
            return finished;
        }

        /**
         * Only counts the hand-offs; the failed source is not recorded.
         */
        public void loadNext(String failedSource) {
            fallbacks++;
        }

        /**
         * Counts every load the bridge reports as done, including the skipped reward preload.
         */
        public void onLoaded() {
            loaded++;
        }

        public void loadBackup(String payload, String extraInfo) {
        }

        public void loadBackupList(List<String> adxBackupList, UnionRewardVideoAd rewardAd) {
        }

        public void setExtraInfo(String extraInfo) {
        }
    }
}
