/*
 * Drives one ad load end to end under Robolectric, acting as the mediation SDK would. run reads
 * the network, format and unit from system properties and picks a loader call from a map keyed
 * "network/format". It then initialises the ADX layer and every network bridge, and primes the ADX
 * answers and the waterfall for SLOT_ID. Only after that does it run the loader. Listeners come
 * from on, a dynamic proxy that prints each callback and keeps what onLoad delivers in the loaded
 * field. run then shows or renders that ad by its runtime type. idle advances the main looper
 * between steps so that posted work and callbacks actually run.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.AdxManager;
import com.liquid.adx.sdk.entity.AdxAdEntity;
import com.liquid.adx.sdk.entity.RfxEntity;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ad.bridge.AdBridge;
import ad.bridge.AdPreloader;
import ad.bridge.AdSdkBridge;
import ad.bridge.BaiduAds;
import ad.bridge.KsAdManager;
import ad.bridge.LiquidAdLoader;
import ad.bridge.MintegralAdLoader;
import ad.bridge.SigmobAds;
import ad.bridge.TgAdLoader;
import ad.bridge.UroiReporter;

/**
 * Plays the mediation SDK's part: initialises the networks through the bridge, loads one format
 * from one network, shows the ad in an activity and prints each listener callback and each event
 * reported to ReportHandler. Run:
 * mvn -B -q test -Dtest=AdExample -Dnetwork=gdt -Dformat=reward -Dsurefire.failIfNoSpecifiedTests=false
 * Options: -Dunit= (empty, or 0 for ks: the network answers "no ad"), -Duroi=true (U-ROI on in the
 * ADX settings).
 */
@RunWith(RobolectricTestRunner.class)
public class AdExample {

    /**
     * One id shared by the request slot, the ADX answers, both waterfall entries and the
     * AdPreloader cache lookups at the end, so all of them refer to the same slot.
     */
    private static final long SLOT_ID = 1001;

    /** What onLoad handed over last (an ad, or the first of a list). */
    private Object loaded;

    @Test
    public void run() {
        // With no properties set, the run is gdt/reward with unit "2001".
        String network = System.getProperty("network", "gdt");
        String format = System.getProperty("format", "reward");
        // Numeric, as KS takes only numeric position ids.
        String unit = System.getProperty("unit", "2001");
        // Only the mediation SDK's events, U-ROI's and the ad layer's own log lines.
        ShadowLog.stream = new PrintStream(System.out, true) {
            @Override
            public void println(String line) {
                // ShadowLog writes lines as level/tag followed by the message, so these prefixes
                // keep info lines from ReportHandler and UROIStatsSdk and debug lines from
                // UAD_LOG, and drop the rest. Only println(String) is filtered.
                if (line.startsWith("I/ReportHandler") || line.startsWith("D/UAD_LOG") || line.startsWith("I/UROIStatsSdk")) {
                    super.println(line);
                }
            }
        };

        // setup takes the activity through its start-up lifecycle, so it can host the container
        // and launch full-screen ads.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // The package name serves as the origin passed to every loader that takes one.
        String origin = activity.getPackageName();

        // The request as the mediation SDK hands it to a loader.
        final UnionAdSlot slot = slot(SLOT_ID, unit, source(network), format);
        // Insertion order is kept, so the usage listing below groups keys by network in the order
        // they are put here.
        Map<String, Runnable> loads = new LinkedHashMap<>();
        loads.put("gdt/splash", () -> AdBridge.loadSplash(slot, on(UnionSplashAd.UnionSplashAdListener.class), null, origin, 3000, false));
        loads.put("gdt/reward", () -> AdBridge.loadRewardVideo(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("gdt/fullscreen", () -> AdBridge.loadFullScreenVideo(slot, on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("gdt/interaction", () -> AdBridge.loadInteraction(slot, on(UnionInteractionAd.UnionInteractionAdListener.class), null, origin, false));
        loads.put("gdt/feed", () -> AdBridge.loadFeed(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin));
        loads.put("gdt/express", () -> AdBridge.loadExpressFeed(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin, false));
        loads.put("gdt/banner", () -> AdBridge.loadBanner(slot, on(UnionBannerAd.UnionBannerAdListener.class), null, origin, false));
        // Draw loaders take the listener third, after a null.
        loads.put("gdt/draw", () -> AdBridge.loadDrawVideo(slot, null, on(UnionDrawVideoAd.UnionDrawVideoAdListener.class), origin, false));
        loads.put("tt/splash", () -> AdSdkBridge.loadSplashAd(slot, on(UnionSplashAd.UnionSplashAdListener.class), null, origin, 3000, false));
        loads.put("tt/reward", () -> AdSdkBridge.loadRewardVideoAd3(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("tt/fullscreen", () -> AdSdkBridge.loadFullScreenVideoAd3(slot, on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("tt/interaction", () -> AdSdkBridge.loadInteractionAd(slot, on(UnionInteractionAd.UnionInteractionAdListener.class), null, origin, false));
        loads.put("tt/feed", () -> {
            // This mutates the shared slot, but only when tt/feed is the chosen entry, since each
            // lambda runs only if selected.
            slot.setSlotType(1); // image feed; other slot types ask for the express feed
            AdSdkBridge.loadFeedAd4(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin, false);
        });
        loads.put("tt/express", () -> AdSdkBridge.loadFeedAd4(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin, false));
        loads.put("tt/banner", () -> AdSdkBridge.loadBannerAd(slot, on(UnionBannerAd.UnionBannerAdListener.class), null, origin, false));
        loads.put("tt/draw", () -> AdSdkBridge.loadDrawVideoAd(slot, null, on(UnionDrawVideoAd.UnionDrawVideoAdListener.class), origin, false));
        loads.put("ks/splash", () -> KsAdManager.loadSplashAd(slot, on(UnionSplashAd.UnionSplashAdListener.class), null, origin, 3000, false));
        loads.put("ks/reward", () -> KsAdManager.loadRewardVideoAd2(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("ks/fullscreen", () -> KsAdManager.loadFullScreenVideoAd2(slot, on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("ks/interaction", () -> KsAdManager.loadInteractionAd(slot, on(UnionInteractionAd.UnionInteractionAdListener.class), null, origin, false));
        loads.put("ks/feed", () -> KsAdManager.loadFeedAd(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin, false));
        loads.put("ks/draw", () -> KsAdManager.loadDrawAd2(slot, null, on(UnionDrawVideoAd.UnionDrawVideoAdListener.class), origin, false));
        loads.put("baidu/reward", () -> BaiduAds.loadRewardVideoAd(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("baidu/fullscreen", () -> BaiduAds.loadFullScreenVideoAd(slot, on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("baidu/feed", () -> BaiduAds.loadFeedAd3(slot, on(UnionFeedAd.UnionFeedAdListener.class), null, origin, false));
        loads.put("sigmob/reward", () -> SigmobAds.loadRewardVideoAd(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("sigmob/fullscreen", () -> SigmobAds.loadFullScreenVideoAd(slot, on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("mtg/reward", () -> MintegralAdLoader.loadMintegralRewardVideoAd(slot, on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("tg/reward", () -> TgAdLoader.loadReward(slot, "ymb", on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        loads.put("tg/fullscreen", () -> TgAdLoader.loadFullScreen(slot, "ymb", on(UnionFullScreenVideoAd.UnionFullScreenVideoAdListener.class), null, origin, false));
        loads.put("adx/reward", () -> LiquidAdLoader.loadRewardVideoAd3(slot, "adx", on(UnionRewardVideoAd.UnionRewardVideoAdListener.class), null, origin, false));
        // The ADX feed and draw loaders take neither an origin nor a flag.
        loads.put("adx/feed", () -> LiquidAdLoader.loadFeedAd2(slot, on(UnionFeedAd.UnionFeedAdListener.class), null));
        loads.put("adx/draw", () -> LiquidAdLoader.loadDrawVideoAd2(slot, on(UnionDrawVideoAd.UnionDrawVideoAdListener.class), null));

        // An unknown combination prints the valid keys and returns before any initialisation.
        Runnable load = loads.get(network + "/" + format);
        if (load == null) {
            StringBuilder valid = new StringBuilder("No loader for -Dnetwork=" + network + " -Dformat=" + format + ". Valid:");
            String last = "";
            for (String key : loads.keySet()) {
                // Example: keys gdt/splash, gdt/reward, tt/splash give "gdt: splash reward" and
                // "tt: splash" on separate lines. last starts empty, so the first key always opens
                // a line.
                String net = key.substring(0, key.indexOf('/'));
                valid.append(net.equals(last) ? " " : "\n  " + net + ": ").append(key.substring(net.length() + 1));
                last = net;
            }
            System.out.println(valid);
            return;
        }
        System.out.println("== init");
        // The ADX layer is initialised first because its manager is fetched and configured right
        // after.
        LiquidAdLoader.initSdk(activity, "http://adx.example", null, "example-oaid", "example-device", true,
                "example", null, false, null);
        AdxManager adx = AdTool.getAdTool().getAdxManager();
        // The ADX config's field names for TT ads: AdInfoReflector reads their material by them.
        adx.setRfxEntity(JSON.parseObject("{sh:true,tt:{sh:{oj:'e'},fl:{oj:'b'},rd:{oj:'b'},cn:{te:'o',dc:'p',"
                + "ao:{oj:'r',pe:'c',ae:'b',lk:'a'},cio:{oj:'aN',av:'a',ac:'b'},igo:{oj:'i',igl:'a'},ino:{oj:'d',iul:'a'},"
                + "vo:{oj:'A',vul:'g',dul:'h',dn:'d'}}}}", RfxEntity.class));
        // Boolean.getBoolean reads the system property "uroi" and is true only for the text
        // "true", in any case.
        if (Boolean.getBoolean("uroi")) {
            adx.setUROIEnable(true);
            adx.setUROIAppId("example-uroi");
            UroiReporter.initUroiSdk(activity, true, "example");
        }
        // Every network is initialised whatever the chosen network is, so the waterfall can fall
        // through to any of them.
        AdBridge.initSdk(activity, "gdt-app", true);
        AdSdkBridge.initSdk(activity, "tt-app", true, false, null);
        KsAdManager.init(activity, "ks-app", true);
        BaiduAds.init2(activity, "baidu-app", true);
        SigmobAds.init(activity, "ab", true);
        MintegralAdLoader.initMintegral(activity, "appId&appKey", true);
        TgAdLoader.initTgSdk(activity, true);
        // A zero idle runs the work the inits posted without moving the clock. TG preloading
        // follows, then the same flush.
        idle(Duration.ZERO);
        TgAdLoader.preloadFullScreenAd();
        idle(Duration.ZERO);

        // ADX answers by slot id: one ad of its own, or none for an empty unit.
        adx.setAdxAds(SLOT_ID, unit.isEmpty() ? Collections.<AdxAdEntity>emptyList()
                : Collections.singletonList(new AdxAdEntity().setTitle("ADX example ad")));
        // The slot's waterfall: a GDT entry that answers "no ad", then this network.
        adx.setWaterfall(SLOT_ID, Arrays.asList(slot(SLOT_ID, "", "gdt", format),
                slot(SLOT_ID, "2002", source(network), format)));

        // By this point the ADX answers and the waterfall are set; the load goes through them.
        System.out.println("== load " + network + "/" + format + " unit '" + unit + "'");
        load.run();
        // Five simulated seconds let the load callbacks fire; loaded is filled only by the proxy's
        // onLoad.
        idle(Duration.ofSeconds(5));
        // loaded stays null when onLoad never came, or came with an empty list.
        if (loaded == null) {
            System.out.println("== no ad to show");
            return;
        }

        // The first matching instanceof below decides how the ad is shown; an unmatched type is
        // printed but not shown.
        System.out.println("== show " + loaded.getClass().getSimpleName());
        if (loaded instanceof UnionRewardVideoAd) {
            ((UnionRewardVideoAd) loaded).show(activity, on(UnionRewardVideoAd.RewardAdInteractionListener.class));
        } else if (loaded instanceof UnionFullScreenVideoAd) {
            ((UnionFullScreenVideoAd) loaded).show(activity, on(UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener.class));
        } else if (loaded instanceof UnionInteractionAd) {
            ((UnionInteractionAd) loaded).show(activity, on(UnionInteractionAd.InteractionListener.class));
        } else if (loaded instanceof UnionFeedAd) {
            ((UnionFeedAd) loaded).render(container, on(UnionFeedAd.InteractionListener.class), on(UnionFeedAd.DislikeCallback.class));
        } else if (loaded instanceof UnionBannerAd) {
            ((UnionBannerAd) loaded).render(container, on(UnionBannerAd.InteractionListener.class));
        } else if (loaded instanceof UnionDrawVideoAd) {
            ((UnionDrawVideoAd) loaded).render(container, on(UnionDrawVideoAd.InteractionListener.class));
        } else if (loaded instanceof UnionSplashAd) {
            UnionSplashAd splash = (UnionSplashAd) loaded;
            splash.setInteractionListener(on(UnionSplashAd.InteractionListener.class));
            // A non-null SplashAD takes the GDT path through AdBridge; any other splash renders
            // itself into the container.
            if (splash.getSplashAD() != null) {
                // The GDT splash is built with a blank source, so its render shows nothing.
                AdBridge.showSplash(container, splash.getSplashAD());
            } else {
                splash.render(container);
            }
        }
        // GDT videos play 15 s; the close asks AdPreloader for one more ad through the waterfall.
        idle(Duration.ofSeconds(20));
        // The child count shows whether rendering added views to the container.
        System.out.println("== views in the container: " + container.getChildCount());
        // get returns null when nothing was cached for the slot, and that is printed as 0.
        List<?> rewards = AdPreloader.rewardVideoAds.get(SLOT_ID);
        List<?> fullScreens = AdPreloader.fullScreenVideoAds.get(SLOT_ID);
        System.out.println("== AdPreloader cache for slot " + SLOT_ID + ": reward " + (rewards == null ? 0 : rewards.size())
                + ", fullscreen " + (fullScreens == null ? 0 : fullScreens.size()));
    }

    /** The waterfall source name of a network (Baidu is "ssp", TG's yomob channel "ymb"). */
    private static String source(String network) {
        // Example: "baidu" gives "ssp", "tg" gives "ymb", and any other name such as "ks" is
        // returned unchanged.
        return "baidu".equals(network) ? "ssp" : "tg".equals(network) ? "ymb" : network;
    }

    /**
     * Builds a request with fixed placement, app, prices and waterfall values; only the ids,
     * source and format vary. startFetchTime is stamped at build time.
     */
    private static UnionAdSlot slot(long slotId, String unit, String source, String format) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId(slotId);
        slot.setUnitId(unit);
        slot.setPlacementId("example-placement");
        slot.setAppId("example-app");
        slot.setCpm("1500");
        slot.setRpm("1500");
        slot.setWf_sort("1");
        slot.setWf_switch("1");
        slot.setStartFetchTime(System.currentTimeMillis());
        slot.setAdSource(source);
        // "express" is sent as ad type "feed"; every other format passes through as is, e.g.
        // "reward".
        slot.setAdType("express".equals(format) ? "feed" : format);
        return slot;
    }

    /** Runs what is due on the main looper, then moves its clock on by the given time. */
    private static void idle(Duration time) {
        // idleFor moves the clock on by the given time, running tasks that fall due within it.
        // idle then runs whatever is due at the new time. With Duration.ZERO, only pending tasks
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(time);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A listener of the given type that prints each call; onLoad keeps the ad (the first of a
     * list) for showing.
     */
    private <T> T on(Class<T> type) {
        // One proxy implements the listener interface; type.cast returns it typed.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // Object methods are answered here rather than printed: equals by identity, hashCode
            // by identity hash, and toString as the interface's simple name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            List<String> shown = new ArrayList<>();
            // args is null for a method without parameters, so an empty array is used instead.
            for (Object arg : args == null ? new Object[0] : args) {
                // Example: arguments (a list of 3, "x", 5, null) print as "3 ads, x, 5, null"; any
                // other object prints as its class's simple name.
                shown.add(arg == null || arg instanceof String || arg instanceof Number || arg instanceof Boolean
                        ? String.valueOf(arg) : arg instanceof List ? ((List<?>) arg).size() + " ads"
                        : arg.getClass().getSimpleName());
            }
            System.out.println("  > " + type.getSimpleName() + "." + method.getName() + "(" + String.join(", ", shown) + ")");
            if (method.getName().equals("onLoad")) {
                // onLoad is taken to carry the ad, or a list of ads, as its first argument.
                Object ad = args[0];
                // An empty list leaves loaded null, which later prints "no ad to show".
                loaded = ad instanceof List ? (((List<?>) ad).isEmpty() ? null : ((List<?>) ad).get(0)) : ad;
            }
            // Boolean-returning callbacks get false and all others get null, which suits void
            // methods.
            return method.getReturnType() == boolean.class ? false : null;
        }));
    }
}
