/*
 * Runs AdBridge end to end under Robolectric with GDT ads: each test loads a format through a
 * slot, idles the main looper so the load callbacks run, then renders or shows the ad and taps its
 * view. Rec stands in for the app, keeping loaded ads in ads and each listener call as a short
 * word in log. The static Events collects the reported event lines that n, once and errorSlots
 * count. setUp clears Events and builds a fresh activity, AdTool and Rec before each test. Further
 * tests cover null and empty units, preloading and the prices sent in win and loss notices.
 */
package ad.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.liquid.adx.sdk.AdTool;
import com.liquid.union.sdk.UnionAdSlot;
import com.liquid.union.sdk.UnionBannerAd;
import com.liquid.union.sdk.UnionDrawVideoAd;
import com.liquid.union.sdk.UnionFeedAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;
import com.liquid.union.sdk.UnionInteractionAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.AdBuffUtils;
import com.qq.e.comm.ad.Ads;
import com.qq.e.comm.ad.BiddingAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** GDT ads through AdBridge: each format from load to the app's listener, and the events reported. */
@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {

    private Activity activity;
    /**
     * Container that banner, feed, draw and splash views are rendered into; tests tap its first
     * child.
     */
    private FrameLayout box;
    private Rec rec;

    @Before
    public void setUp() {
        // Events is static, so it is cleared first; otherwise counts from an earlier test would
        // break once().
        Events.clear();
        // A started activity: it serves as the SDK context and as the host whose content tapScreen
        // searches.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdTool.initialize(new AdTool.Builder().setContext(activity).build(), null);
        for (long id = 0; id <= 8; id++) { // no preload after an exposure or close
            AdTool.getAdTool().getAdxManager().setWaterfall(id, new ArrayList<UnionAdSlot>());
        }
        box = new FrameLayout(activity);
        activity.setContentView(box);
        rec = new Rec();
    }

    @Test
    public void initSdkStartsGdtOnceForAnAppId() throws Exception {
        // sdkInitialized is private static and outlives a single test, so it is reset by
        // reflection before the once-only rule is checked.
        Field done = AdBridge.class.getDeclaredField("sdkInitialized");
        done.setAccessible(true);
        done.set(null, false);
        // An empty app id starts nothing: no ad_init event follows.
        AdBridge.initSdk(activity, "", true);
        assertEquals(0, n("ad_init"));
        AdBridge.initSdk(activity, "1110", true);
        // The repeated call with the same id must not report a second ad_init.
        AdBridge.initSdk(activity, "1110", true);
        once("ad_init");
        assertTrue(Events.last("ad_init").contains("init_success=1"));
    }

    @Test
    public void bannerRendersItsViewAndReports() {
        // Slot 1 with unit b1, rec as listener, no waterfall callback, and preload off.
        AdBridge.loadBanner(slot(1, "b1"), rec, null, "o", false);
        // idle(0) runs callbacks already posted to the main looper without moving its clock.
        idle(0);
        BannerAdWrapper ad = (BannerAdWrapper) only("b1");
        filled(ad.getAdInfo(), "b1");
        // render returns true and places the banner view as box's first child.
        assertTrue(ad.render(box, rec));
        idle(0);
        box.getChildAt(0).performClick();
        idle(0);
        // Showing reports both ad_show and ad_impress, and the click reports ad_click, each
        // exactly once.
        once("ad_fill", "ad_show", "ad_impress", "ad_click");
    }

    @Test
    public void feedRendersItsViewAndReports() {
        AdBridge.loadFeed(slot(1, "f1"), rec, null, "o");
        idle(0);
        FeedAdWrapper ad = (FeedAdWrapper) only("f1");
        filled(ad.getAdInfo(), "f1");
        assertTrue(ad.render(box, rec, rec));
        idle(0);
        box.getChildAt(0).performClick();
        idle(0);
        assertEquals("[show, click]", rec.log.toString());
        // Feed clicks also report ad_download_start, which the banner test does not check.
        once("ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
    }

    @Test
    public void expressFeedRendersItsViewAndReports() {
        AdBridge.loadExpressFeed(slot(1, "e1"), rec, null, "o", false);
        idle(0);
        FeedAdWrapper ad = (FeedAdWrapper) only("e1");
        filled(ad.getAdInfo(), "e1");
        assertTrue(ad.render(box, rec, rec));
        idle(0);
        ViewGroup view = (ViewGroup) box.getChildAt(0);
        // The first click is the ad click; the click on the express view's first child reaches
        // rec's dislike callback, which logs dislike.
        view.performClick();
        view.getChildAt(0).performClick();
        idle(0);
        assertEquals("[show, click, dislike]", rec.log.toString());
        once("ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
    }

    @Test
    public void fullScreenVideoShowsAndReports() {
        AdBridge.loadFullScreenVideo(slot(1, "v1"), rec, null, "o", false);
        idle(0);
        FullScreenVideoAdWrapper ad = (FullScreenVideoAdWrapper) only("v1");
        filled(ad.getAdInfo(), "v1");
        // tapScreen relies on show having added the ad's view as the content's newest child.
        ad.show(activity, rec);
        idle(0);
        tapScreen();
        // Advances the clock by the video length so the ad completes and closes on its own.
        idle(Ads.VIDEO_SECONDS);
        // The reward flag counts timer ticks, which Robolectric's CountDownTimer does not make.
        assertEquals("[show, click, complete]", rec.log.subList(0, 3).toString());
        assertEquals("close", rec.log.get(4));
        // Full-screen video reports ad_complete, ad_exposure and ad_close on top of the events the
        // banner reports.
        once("ad_fill", "ad_show", "ad_impress", "ad_click", "ad_complete", "ad_exposure", "ad_close");
    }

    @Test
    public void interstitialShowsAndReports() {
        AdBridge.loadInteraction(slot(1, "i1"), rec, null, "o", false);
        idle(0);
        InteractionAdWrapper ad = (InteractionAdWrapper) only("i1");
        filled(ad.getAdInfo(), "i1");
        ad.show(activity, rec);
        idle(0);
        tapScreen();
        idle(Ads.VIDEO_SECONDS);
        // Unlike the full-screen video, the interstitial log has no complete between click and
        // close.
        assertEquals("[show, click, close]", rec.log.toString());
        once("ad_fill", "ad_show", "ad_impress", "ad_click", "ad_exposure", "ad_close");
    }

    @Test
    public void rewardVideoShowsRewardsAndReportsTheInstallOfItsApp() {
        AdBridge.loadRewardVideo(slot(1, "r1"), rec, null, "o", false);
        idle(0);
        RewardAdWrapper ad = (RewardAdWrapper) only("r1");
        filled(ad.getAdInfo(), "r1");
        ad.show(activity, rec);
        idle(0);
        tapScreen();
        idle(Ads.VIDEO_SECONDS);
        // The reward arrives verified, before complete and close.
        assertEquals("[show, click, reward true, complete, close]", rec.log.toString());
        once("ad_fill", "ad_show", "ad_impress", "ad_click", "ad_reward", "ad_complete", "ad_close", "ad_exposure");
        // The click on a download ad cached its info: the install is reported once.
        String pkg = ad.getAdInfo().getPackageName();
        // The first removal finds the cached info and the second finds nothing, so an install is
        // reported only once per click.
        assertTrue(AdBridge.removeAdInfo(pkg));
        assertFalse(AdBridge.removeAdInfo(pkg));
        once("ad_download_start", "ad_installed");
        // The install event carries the same uuid that the fill reported.
        assertTrue(Events.last("ad_installed").contains("uuid=" + ad.getAdInfo().getUuid()));
    }

    @Test
    public void splashShowsInTheContainerAndReports() {
        AdBridge.loadSplash(slot(1, "s1"), rec, null, "o", 3000, false);
        idle(0);
        // Splash loads hand back the UnionSplashAd itself rather than a wrapper; its GDT view is
        // shown with showSplash.
        UnionSplashAd ad = (UnionSplashAd) only("s1");
        filled(ad.getAdInfo(), "s1");
        // The listener is set before showSplash so show, click and skip all reach rec.
        ad.setInteractionListener(rec);
        AdBridge.showSplash(box, ad.getSplashAD());
        idle(0);
        box.getChildAt(0).performClick();
        // Five seconds pass: the log ends with skip, not time over.
        idle(5);
        assertEquals("[show, click, skip]", rec.log.toString());
        once("ad_fill", "ad_impress", "ad_click", "ad_skip");
    }

    @Test
    public void drawVideoRendersItsViewAndReports() {
        // Draw video takes the waterfall callback before the listener, the reverse of the other
        // loads.
        AdBridge.loadDrawVideo(slot(1, "d1"), null, rec, "o", false);
        idle(0);
        DrawVideoAdWrapper ad = (DrawVideoAdWrapper) only("d1");
        filled(ad.getAdInfo(), "d1");
        assertTrue(ad.render(box, rec));
        idle(0);
        box.getChildAt(0).performClick();
        idle(0);
        assertEquals("[show, click]", rec.log.toString());
        once("ad_fill", "ad_show", "ad_impress", "ad_click");
    }

    @Test
    public void aNullSlotIsAnErrorForEveryFormat() {
        // slot() returns null for a null unit, so all eight formats get no slot.
        loadAll(null, rec, false);
        // Each format reports error 60001 to rec's listener instead of loading, and none reaches
        // ad_real_slot.
        assertEquals(Collections.nCopies(8, "error 60001"), rec.log);
        assertEquals(8, n("ad_error"));
        assertEquals(0, n("ad_real_slot"));
    }

    @Test
    public void noFillAsksTheWaterfallForTheNextSourceUntilItIsFinished() {
        // An empty unit gives no fill, and with finished false each format asks rec's waterfall
        // for the next source.
        loadAll("", rec, false);
        assertEquals(Collections.nCopies(8, "next"), rec.log);
        // errorSlots reads slot ids 1 to 8 from the ad_error lines, one per format, and clears
        // Events.
        assertEquals("[1, 2, 3, 4, 5, 6, 7, 8]", errorSlots());
        rec.log.clear();
        rec.finished = true;
        loadAll("", rec, false);
        // A null callback still delivers the error to rec as listener, so the two rounds make 16
        // entries, 8 from each.
        loadAll("", null, false);
        // Once the waterfall reports finished, the no-fill code Ads.NO_AD reaches the listener
        // instead of next.
        assertEquals(Collections.nCopies(16, "error " + Ads.NO_AD), rec.log);
    }

    @Test
    public void preloadFillsWithoutShowReportAndKeepsErrorsOut() {
        // Preloads on slots 1 to 4 with units p1 to p4; only the full-screen and reward loads get
        // rec as callback.
        AdBridge.loadExpressFeed(slot(1, "p1"), rec, null, "", true);
        AdBridge.loadFullScreenVideo(slot(2, "p2"), rec, rec, "", true);
        AdBridge.loadInteraction(slot(3, "p3"), rec, null, "", true);
        AdBridge.loadRewardVideo(slot(4, "p4"), rec, rec, "", true);
        idle(0);
        assertEquals(4, rec.ads.size());
        assertEquals(4, n("ad_fill"));
        // Two loaded entries: onLoaded is logged only from the two loads that were given rec as
        // callback.
        assertEquals("[loaded, loaded]", rec.log.toString());
        ((FeedAdWrapper) rec.ads.get(0)).render(box, rec, rec);
        idle(0);
        once("ad_impress");
        assertEquals(0, n("ad_show"));
        // A reward unit with a buff is not requested; the waterfall is told it is done.
        AdBuffUtils.setRewardBuff("p5", true);
        AdBridge.loadRewardVideo(slot(5, "p5"), rec, rec, "", true);
        AdBuffUtils.setRewardBuff("p5", false);
        // show comes from rendering the feed ad above; the buffed load adds only loaded.
        assertEquals("[loaded, loaded, show, loaded]", rec.log.toString());
        // Still four real slot requests: slot 5 with the buff made none.
        assertEquals(4, n("ad_real_slot"));
        // Only banner and feed, which have no preload mode, report a no-fill while preloading.
        rec.finished = true;
        loadAll("", rec, true);
        assertEquals("[1, 2]", errorSlots());
    }

    @Test
    public void winAndLossNoticesReachTheGdtAd() {
        // Slot 99 gets an average cpm of 1.5, which loss notices fall back on when there is no
        // winner.
        AdTool.getAdTool().getAdxManager().setAvgCpm(99, 1.5);
        // Reward units w1 and l1 on slots 1 and 2, interstitial units w2 and l2 on 3 and 4;
        // rec.ads keeps that order, which the indices below depend on.
        AdBridge.loadRewardVideo(slot(1, "w1"), rec, null, "", false);
        AdBridge.loadRewardVideo(slot(2, "l1"), rec, null, "", false);
        AdBridge.loadInteraction(slot(3, "w2"), rec, null, "", false);
        AdBridge.loadInteraction(slot(4, "l2"), rec, null, "", false);
        idle(0);
        RewardAdWrapper rw = (RewardAdWrapper) rec.ads.get(0);
        RewardAdWrapper rl = (RewardAdWrapper) rec.ads.get(1);
        InteractionAdWrapper iw = (InteractionAdWrapper) rec.ads.get(2);
        InteractionAdWrapper il = (InteractionAdWrapper) rec.ads.get(3);
        notices(rw, rw.getAdInfo(), rw.getRewardVideoAD(), rl, rl.getRewardVideoAD());
        notices(iw, iw.getAdInfo(), iw.getUnifiedInterstitialAD(), il, il.getUnifiedInterstitialAD());
        // No notice may raise a third_bidding_error event.
        assertEquals(0, n("third_bidding_error"));
    }

    /** Win at the winner's bid price; loss at the winner's cpm, or at the slot's average without a winner; a winner without a cpm still sends it. */
    private static void notices(Object winner, AdInfo info, BiddingAd won, Object loser, BiddingAd lost) {
        info.setBidPrice("3.2");
        // The winner's bid price of 3.2 reaches the GDT ad as its win price, unchanged as a
        // string.
        AdBridge.reportWin(99, winner, loser);
        assertEquals("3.2", won.getWinPrice());
        AdBridge.reportLoss(99, winner, loser, 2);
        // The winner's cpm is 2.5 from slot(), and the loser receives it as 250, in hundredths.
        assertEquals(Integer.valueOf(250), lost.getLossPrice());
        assertEquals(2, lost.getLossReason());
        AdBridge.reportLoss(99, null, loser, 3);
        // With no winner the slot 99 average of 1.5 is used, sent as 150.
        assertEquals(Integer.valueOf(150), lost.getLossPrice());
        assertEquals(3, lost.getLossReason());
        info.setCpm("");
        // With the winner's cpm empty a loss is still sent: the loser gets reason 4.
        AdBridge.reportLoss(99, winner, loser, 4);
        assertEquals(4, lost.getLossReason());
    }

    /** Loads every format from slots 1 to 8, idles, and leaves what they told in rec. */
    private void loadAll(String unit, AdCallback cb, boolean preload) {
        // Each format takes the next slot id, banner on 1 through draw on 8, which errorSlots
        // results depend on.
        int i = 0;
        AdBridge.loadBanner(slot(++i, unit), rec, cb, "", false);
        AdBridge.loadFeed(slot(++i, unit), rec, cb, "");
        AdBridge.loadExpressFeed(slot(++i, unit), rec, cb, "", preload);
        AdBridge.loadFullScreenVideo(slot(++i, unit), rec, cb, "", preload);
        AdBridge.loadInteraction(slot(++i, unit), rec, cb, "", preload);
        AdBridge.loadRewardVideo(slot(++i, unit), rec, cb, "", preload);
        AdBridge.loadSplash(slot(++i, unit), rec, cb, "", 0, preload);
        // cb and rec swap places for draw video, matching its parameter order.
        AdBridge.loadDrawVideo(slot(++i, unit), cb, rec, "", preload);
        idle(0);
    }

    /** A slot for the unit (none for a null unit), priced by its cpm. */
    private static UnionAdSlot slot(long id, String unit) {
        // A null unit returns no slot at all, which the missing-slot test uses.
        if (unit == null) {
            return null;
        }
        UnionAdSlot s = new UnionAdSlot();
        s.setSlotId(id);
        s.setUnitId(unit);
        // The 2.5 cpm is the price the loss notice sends as 250.
        s.setCpm("2.5");
        s.setWf_switch("1");
        return s;
    }

    private static void idle(int seconds) {
        // idleFor advances the looper's clock by the given time and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int n(String event) {
        return Events.named(event).size();
    }

    private static void once(String... events) {
        for (String e : events) {
            // The event name is the failure message, so a miss names the event.
            assertEquals(e, 1, n(e));
        }
    }

    /** The slots that reported ad_error since the last clear, each once. */
    private static String errorSlots() {
        // A TreeSet sorts the slot ids and drops repeats, so [1, 2] appears however often each
        // slot failed.
        TreeSet<Integer> slots = new TreeSet<>();
        for (String e : Events.named("ad_error")) {
            Matcher m = Pattern.compile("slot_id=(\\d+)").matcher(e);
            // Every ad_error line must carry a slot_id.
            assertTrue(m.find());
            slots.add(Integer.valueOf(m.group(1)));
        }
        // Clearing lets the next call see only newer errors.
        Events.clear();
        return slots.toString();
    }

    private Object only(String unit) {
        // Exactly one ad must have loaded; the unit names a failure.
        assertEquals(unit, 1, rec.ads.size());
        return rec.ads.get(0);
    }

    /** The AdInfo carries the ad's material and is the one whose fill was reported. */
    private static void filled(AdInfo info, String unit) {
        assertEquals("GDT ad " + unit, info.getTitle());
        assertTrue(Events.last("ad_fill").contains("uuid=" + info.getUuid()));
    }

    /** Taps the full-screen ad's view, the newest in the activity's content. */
    private void tapScreen() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The last child is taken, since box was added first as the content view.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle(0);
    }

    /** The app's side: every listener and the waterfall callback, noting what they are told. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static class Rec implements UnionBannerAd.UnionBannerAdListener, UnionFeedAd.UnionFeedAdListener,
            UnionDrawVideoAd.UnionDrawVideoAdListener, UnionInteractionAd.UnionInteractionAdListener,
            UnionRewardVideoAd.UnionRewardVideoAdListener, UnionFullScreenVideoAd.UnionFullScreenVideoAdListener,
            UnionSplashAd.UnionSplashAdListener, UnionBannerAd.InteractionListener, UnionFeedAd.InteractionListener,
            UnionDrawVideoAd.InteractionListener, UnionInteractionAd.InteractionListener,
            UnionRewardVideoAd.RewardAdInteractionListener, UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener,
            UnionSplashAd.InteractionListener, UnionFeedAd.DislikeCallback, AdCallback {
        // Loaded ads in arrival order; the win and loss test reads them by index.
        final List<Object> ads = new ArrayList<>();
        // One short word per listener call; tests compare it as a whole or by position.
        final List<String> log = new ArrayList<>();
        // isFinished returns this; tests set it to make the waterfall report no more sources.
        boolean finished;

        // The raw List overload adds every element; the three typed overloads add one ad each.
        public void onLoad(List list) { ads.addAll(list); }
        public void onLoad(UnionRewardVideoAd ad) { ads.add(ad); }
        public void onLoad(UnionFullScreenVideoAd ad) { ads.add(ad); }
        public void onLoad(UnionSplashAd ad) { ads.add(ad); }
        public void onError(int code, String message) { log.add("error " + code); }
        // Timeout and zoom-out calls log nothing, so they never show in log comparisons.
        public void onTimeout() { }
        public boolean isSupportZoomOut() { return false; }
        public void onZoomOut() { }
        public void onAdShow(View view) { log.add("show"); }
        public void onAdShow() { log.add("show"); }
        public void onAdClick(View view) { log.add("click"); }
        public void onAdVideoBarClick() { log.add("click"); }
        public void onAdClose() { log.add("close"); }
        public void onVideoComplete() { log.add("complete"); }
        public void onSkippedVideo() { log.add("skipped"); }
        public void onRewardVerify(boolean verify, int amount, String name) { log.add("reward " + verify); }
        public void onRenderFail(View view, String message, int code) { log.add("render fail"); }
        public void onAdSkip() { log.add("skip"); }
        public void onAdTimeOver() { log.add("time over"); }
        public void onSelected(int position, String value, boolean enforce) { log.add("dislike"); }
        public boolean isFinished() { return finished; }
        // Logs next whatever the failed source, so only the number of calls is compared.
        public void loadNext(String failedSource) { log.add("next"); }
        public void onLoaded() { log.add("loaded"); }
        // Backup and extra info calls are ignored.
        public void loadBackup(String payload, String extraInfo) { }
        public void loadBackupList(List<String> list, UnionRewardVideoAd ad) { }
        public void setExtraInfo(String extraInfo) { }
    }
}
