/*
 * Covers the KS branch end to end: KsAdManager's loaders, the wrappers built for KS ads, and the
 * KS splash rendered by UnionSplashAdImpl. The load helper calls the matching KsAdManager loader
 * with Rec proxies as the app listener and the waterfall host. It then runs NetworkAdRecorder.idle
 * so the answer has been delivered, and returns the Rec holding what came back. Tests show or
 * render the ad with another Rec as its interaction listener and check the call order. They also
 * use assertEvents to check that each expected event was logged exactly once for the unit id.
 * setUp clears the log and initialises AdTool and KsAdManager, so every test starts from an
 * initialised manager.
 */
package ad.bridge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.AdxManager;
import com.liquid.union.sdk.UnionAdSlot;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/** KS ads: KsAdManager, the wrappers' KS branches, UnionSplashAdImpl's KS render. */
@RunWith(RobolectricTestRunner.class)
public class KsAdManagerTest {

    /**
     * The strings load switches on; "draw" reaches its default branch. The six entries give the
     * counts asserted for ad_error below.
     */
    private static final List<String> FORMATS = asList("feed", "fullscreen", "interaction", "reward", "splash", "draw");

    private ActivityController<Activity> controller;
    private FrameLayout container;

    @Before
    public void setUp() {
        Events.clear();
        // AdTool is initialised first; the preload test later reads its AdxManager to set
        // waterfalls.
        AdTool.initialize(new AdTool.Builder().setContext(RuntimeEnvironment.getApplication()).build(), null);
        KsAdManager.init(RuntimeEnvironment.getApplication(), "ks-app", false);
        // setup() brings the activity to resumed; the splash test destroys it to provoke a show
        // failure.
        controller = Robolectric.buildActivity(Activity.class).setup();
        container = new FrameLayout(controller.get());
        controller.get().setContentView(container);
    }

    @Test
    public void initReportsSuccess() {
        // setUp already ran one init, so the log is cleared to count only this call's ad_init.
        Events.clear();
        KsAdManager.init(RuntimeEnvironment.getApplication(), "ks-app", true);
        assertEquals(1, Events.named("ad_init").size());
        assertTrue(Events.last("ad_init").contains("init_success=1"));
    }

    @Test
    public void feedAdRendersAndItsDownloadClickIsCachedForTheInstall() {
        // Slot 11, unit "101", with no waterfall; assertKs expects the package
        // "com.example.ks101".
        FeedAdWrapper ad = (FeedAdWrapper) load("feed", slot(11, "101"), null, false).ads.get(0);
        assertKs(ad.getAdInfo(), "101");
        Rec app = new Rec();
        assertTrue(ad.render(container, app.as(UnionFeedAd.InteractionListener.class), null));
        NetworkAdRecorder.idle();
        // onAdShow is handed the rendered view, the same object as the container's first child.
        assertSame(container.getChildAt(0), app.view);
        container.getChildAt(0).performClick();
        assertEquals(asList("onAdShow", "onAdClick"), app.calls);
        assertEvents("101", "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
        // The install receiver asks for the clicked ad's package: reported once.
        assertTrue(KsAdManager.removeAdCache("com.example.ks101"));
        // The entry was removed by the first call, and assertEvents confirms ad_installed was
        // logged once, not twice.
        assertFalse(KsAdManager.removeAdCache("com.example.ks101"));
        assertEvents("101", "ad_installed");
    }

    @Test
    public void fullScreenVideoShowsThroughItsWrapper() {
        Rec wf = new Rec();
        // With a host given, full-screen and reward loads tell it onLoaded once.
        UnionFullScreenVideoAd ad = (UnionFullScreenVideoAd) load("fullscreen", slot(12, "102"), wf, false).ads.get(0);
        assertEquals(asList("onLoaded"), wf.calls);
        assertKs(ad.getAdInfo(), "102");
        Rec app = new Rec();
        ad.show(controller.get(), app.as(UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener.class));
        NetworkAdRecorder.idle();
        assertEquals(asList("onAdShow", "onVideoComplete", "onAdClose"), app.calls);
        // assertEvents counts each name and ignores order, so ad_exposure may come anywhere.
        assertEvents("102", "ad_fill", "ad_show", "ad_impress", "ad_complete", "ad_close", "ad_exposure");
    }

    @Test
    public void interactionAdShowsThroughKsAdManager() {
        UnionInteractionAd ad = (UnionInteractionAd) load("interaction", slot(13, "103"), null, false).ads.get(0);
        assertKs(ad.getAdInfo(), "103");
        Rec app = new Rec();
        ad.show(controller.get(), app.as(UnionInteractionAd.InteractionListener.class));
        NetworkAdRecorder.idle();
        // Unlike the video formats, the interaction ad reports no completion, only show and close.
        assertEquals(asList("onAdShow", "onAdClose"), app.calls);
        assertEvents("103", "ad_fill", "ad_show", "ad_impress", "ad_exposure", "ad_close");
    }

    @Test
    public void rewardVideoShowsAndRewards() {
        Rec wf = new Rec();
        UnionRewardVideoAd ad = (UnionRewardVideoAd) load("reward", slot(14, "104"), wf, false).ads.get(0);
        assertEquals(asList("onLoaded"), wf.calls);
        assertKs(ad.getAdInfo(), "104");
        Rec app = new Rec();
        ad.show(controller.get(), app.as(UnionRewardVideoAd.RewardAdInteractionListener.class));
        NetworkAdRecorder.idle();
        // onRewardVerify arrives before onVideoComplete, and onAdClose is last.
        assertEquals(asList("onAdShow", "onRewardVerify", "onVideoComplete", "onAdClose"), app.calls);
        assertEvents("104", "ad_fill", "ad_show", "ad_impress", "ad_reward", "ad_complete", "ad_close", "ad_exposure");
    }

    @Test
    public void splashIsRenderedByUnionSplashAdImpl() {
        UnionSplashAd ad = splash("105");
        assertKs(ad.getAdInfo(), "105");
        Rec app = new Rec();
        ad.setInteractionListener(app.as(UnionSplashAd.InteractionListener.class));
        // render returns true and adds one child; with nothing clicked the splash runs out, so the
        // listener hears onAdTimeOver after onAdShow.
        assertTrue(ad.render(container));
        NetworkAdRecorder.idle();
        assertEquals(1, container.getChildCount());
        assertEquals(asList("onAdShow", "onAdTimeOver"), app.calls);
        assertEvents("105", "ad_fill", "ad_show", "ad_impress");
    }

    @Test
    public void drawAdRendersAndForwardsItsClick() {
        DrawVideoAdWrapper ad = (DrawVideoAdWrapper) load("draw", slot(16, "106"), null, false).ads.get(0);
        assertKs(ad.getAdInfo(), "106");
        Rec app = new Rec();
        // The draw render takes only the container and listener.
        assertTrue(ad.render(container, app.as(UnionDrawVideoAd.InteractionListener.class)));
        NetworkAdRecorder.idle();
        assertSame(container.getChildAt(0), app.view);
        container.getChildAt(0).performClick();
        assertEquals(asList("onAdShow", "onAdClick"), app.calls);
        assertEvents("106", "ad_fill", "ad_show", "ad_impress", "ad_click");
    }

    @Test
    public void nullSlotIsAnErrorWithoutARequest() {
        for (String format : FORMATS) {
            // Every format answers a null slot with 60006; the format is the message so a failure
            // names it.
            assertEquals(format, Integer.valueOf(60006), load(format, null, null, false).error);
        }
        assertEquals(6, Events.named("ad_error").size());
        // No ad_real_slot means none of the null-slot loads made a request.
        assertTrue(Events.named("ad_real_slot").isEmpty());
    }

    @Test
    public void noFillGoesToTheNextSourceUntilTheLast() {
        for (String format : FORMATS) {
            Rec more = new Rec();
            Rec last = new Rec();
            // last makes the proxy's boolean methods, such as isLast, answer true.
            last.last = true;
            // Unit "0" gives no fill. A host that is not last gets loadNext and the app gets no
            // error. A last host or no host leaves onError 40001 with the app, and a last host is
            // not asked for the next source.
            assertNull(format, load(format, slot(20, "0"), more, false).error);
            assertTrue(format, more.calls.contains("loadNext"));
            assertEquals(format, Integer.valueOf(40001), load(format, slot(20, "0"), last, false).error);
            assertFalse(format, last.calls.contains("loadNext"));
            assertEquals(format, Integer.valueOf(40001), load(format, slot(20, "0"), null, false).error);
        }
        // Each of the three loads per format logs ad_error once, giving 18.
        assertEquals(3 * FORMATS.size(), Events.named("ad_error").size());
    }

    @Test
    public void preloadsRouteKsEntriesToTheLoadersAsBackups() {
        AdPreloader.rewardVideoAds.clear();
        AdPreloader.fullScreenVideoAds.clear();
        AdxManager adx = AdTool.getAdTool().getAdxManager();
        // Slot 30 lists unit "0" before "301", so the first entry finds no fill and the preloader
        // falls through to 301.
        adx.setWaterfall(30, asList(entry(30, "reward", "0"), entry(30, "reward", "301")));
        adx.setWaterfall(31, asList(entry(31, "fullscreen", "311")));
        adx.setWaterfall(32, asList(entry(32, "interaction", "321")));
        adx.setWaterfall(33, asList(entry(33, "feed", "331")));
        // Preloads reward and full-screen video for slots 30 and 31; interaction and feed follow
        // for slots 32 and 33.
        AdPreloader.getInstance().preLoadWfVideoAd(0L, asList(30L, 31L), true);
        AdPreloader.getInstance().preloadInteractionAdWf(slot(32, ""));
        AdPreloader.getInstance().preloadFeedWf(slot(33, ""));
        NetworkAdRecorder.idle();
        assertKs(AdPreloader.rewardVideoAds.get(30L).get(0).getAdInfo(), "301");
        assertKs(AdPreloader.fullScreenVideoAds.get(31L).get(0).getAdInfo(), "311");
        // Four fills: units 301, 311, 321 and 331.
        assertEquals(4, Events.named("ad_fill").size());
        // A preload sends no ad_show, and a reward backup's no-fill no ad_error.
        assertTrue(Events.named("ad_show").isEmpty());
        assertTrue(Events.named("ad_error").isEmpty());

        // A reward preload for a unit with a buff loads nothing and counts as loaded.
        AdBuffUtils.setRewardBuff("341", true);
        // The host should still be told onLoaded although nothing is loaded.
        Rec wf = new Rec();
        // backup is true, matching a preload path.
        assertTrue(load("reward", slot(34, "341"), wf, true).ads.isEmpty());
        // The buff is static state, so it is turned off before any later load.
        AdBuffUtils.setRewardBuff("341", false);
        assertEquals(asList("onLoaded"), wf.calls);
        // Five requests match one per preloaded entry (units 0, 301, 311, 321, 331), so the buffed
        // load sent none.
        assertEquals(5, Events.named("ad_real_slot").size());
    }

    @Test
    public void splashSkipAndShowErrorBothReachTheAppAsASkip() {
        UnionSplashAd skipped = splash("107");
        Rec app = new Rec();
        skipped.setInteractionListener(app.as(UnionSplashAd.InteractionListener.class));
        // The rendered splash puts a view in the container; clicking the first child of that view
        // counts as a skip.
        skipped.render(container);
        ((ViewGroup) container.getChildAt(0)).getChildAt(0).performClick();
        NetworkAdRecorder.idle();
        assertTrue(app.calls.contains("onAdSkip"));
        // A skipped splash does not also report that its time ran out.
        assertFalse(app.calls.contains("onAdTimeOver"));

        // With no activity left to show in, the KS splash fails to show.
        controller.pause().stop().destroy();
        UnionSplashAd failed = splash("108");
        Rec app2 = new Rec();
        failed.setInteractionListener(app2.as(UnionSplashAd.InteractionListener.class));
        // render still returns true; the failure reaches the app only as onAdSkip.
        assertTrue(failed.render(container));
        NetworkAdRecorder.idle();
        assertEquals(asList("onAdSkip"), app2.calls);
    }

    /**
     * Every slot gets cpm "20"; only slot id and unit vary.
     */
    private static UnionAdSlot slot(long slotId, String unitId) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setUnitId(unitId);
        slot.setCpm("20");
        return slot;
    }

    /**
     * The ad type and the "ks" source let the waterfall route the entry to KsAdManager.
     */
    private static UnionAdSlot entry(long slotId, String adType, String unitId) {
        UnionAdSlot slot = slot(slotId, unitId);
        slot.setAdType(adType);
        slot.setAdSource("ks");
        return slot;
    }

    /**
     * Slot 15 is used for every splash.
     */
    private static UnionSplashAd splash(String unitId) {
        return (UnionSplashAd) load("splash", slot(15, unitId), null, false).ads.get(0);
    }

    /** Loads one KS ad of the format as the mediation SDK does, and runs the SDK's answer. */
    private static Rec load(String format, UnionAdSlot slot, Rec host, boolean backup) {
        // A fresh Rec per load serves as the app listener and is what load returns, so its ads and
        // error belong to this load only.
        Rec rec = new Rec();
        // A null host means the loader sees no waterfall.
        AdCallback wf = host == null ? null : host.as(AdCallback.class);
        switch (format) {
            case "feed":
                KsAdManager.loadFeedAd(slot, rec.as(UnionFeedAd.UnionFeedAdListener.class), wf, "o", backup);
                break;
            case "fullscreen":
                KsAdManager.loadFullScreenVideoAd2(slot,
                        rec.as(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), wf, "o", backup);
                break;
            case "interaction":
                KsAdManager.loadInteractionAd(slot,
                        rec.as(UnionInteractionAd.UnionInteractionAdListener.class), wf, "o", backup);
                break;
            case "reward":
                KsAdManager.loadRewardVideoAd2(slot,
                        rec.as(UnionRewardVideoAd.UnionRewardVideoAdListener.class), wf, "o", backup);
                break;
            case "splash":
                KsAdManager.loadSplashAd(slot, rec.as(UnionSplashAd.UnionSplashAdListener.class), wf, "o", 0, backup);
                break;
            default:
                // The draw loader takes the waterfall before the listener, unlike the other
                // loaders.
                KsAdManager.loadDrawAd2(slot, wf, rec.as(UnionDrawVideoAd.UnionDrawVideoAdListener.class), "o", backup);
        }
        // Lets the posted answer run so the returned Rec already holds the result.
        NetworkAdRecorder.idle();
        return rec;
    }

    private static void assertKs(AdInfo info, String unitId) {
        assertEquals("ks", info.getSource());
        assertEquals(unitId, info.getUnitId());
        // The package is derived from the unit id, e.g. unit "102" gives "com.example.ks102".
        assertEquals("com.example.ks" + unitId, info.getPackageName());
    }

    /** Each named event was reported exactly once for the unit. */
    private static void assertEvents(String unitId, String... names) {
        for (String name : names) {
            int n = 0;
            for (String event : Events.named(name)) {
                // Requiring a comma or closing brace after the id keeps unit "10" from matching an
                // event for "101".
                if (event.contains("unitId=" + unitId + ",") || event.contains("unitId=" + unitId + "}")) {
                    n++;
                }
            }
            // Exactly one per name: a missing or a repeated event both fail.
            assertEquals(name, 1, n);
        }
    }

    /** The app's or host's side of any listener: notes calls, ads, error code, view; answers isLast with last. */
    static class Rec implements InvocationHandler {
        /**
         * Method names in call order, for both listener and waterfall calls.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Ads from onLoad, whether handed as a list or as one ad.
         */
        final List<Object> ads = new ArrayList<>();
        /**
         * The code from onError, left null when the load did not fail.
         */
        Integer error;
        /**
         * The view from a call whose first argument is a View, such as onAdShow.
         */
        View view;
        boolean last;

        <T> T as(Class<T> type) {
            // The proxy implements just the given interface, and every call on it is routed to
            // invoke.
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            calls.add(method.getName());
            // Only the first argument is looked at; a call with no arguments gives null.
            Object arg = args == null ? null : args[0];
            // A List first argument is taken as delivered ads, whatever the method name.
            if (arg instanceof List) {
                ads.addAll((List<?>) arg);
            } else if (method.getName().equals("onLoad")) {
                ads.add(arg);
            } else if (method.getName().equals("onError")) {
                // onError's first argument is the int code, boxed to Integer by the proxy.
                error = (Integer) arg;
            } else if (arg instanceof View) {
                view = (View) arg;
            }
            // Boolean methods such as isLast answer with last; every other method returns null.
            return method.getReturnType() == boolean.class ? last : null;
        }
    }
}
