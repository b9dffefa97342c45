/*
 * Drives BaiduAds' reward, full-screen and feed loaders through NetworkAdRecorder. The recorder
 * serves as both listener and waterfall callback, notes each call in rec.calls, and its reported
 * helper checks the events logged for a unit id. setUp starts an activity and sets BaiduAds'
 * static initialized flag to false. Every test therefore starts uninitialized and calls init2
 * itself where video loads must succeed. The feed test skips init2, showing that feed loads are
 * not gated on it.
 */
package ad.bridge;

import static ad.bridge.NetworkAdRecorder.idle;
import static ad.bridge.NetworkAdRecorder.reported;
import static ad.bridge.NetworkAdRecorder.slot;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduAdsTest {

    /**
     * Passed as both the listener and the waterfall argument, so one calls list shows load, fill,
     * show and waterfall steps in order.
     */
    private final NetworkAdRecorder rec = new NetworkAdRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = NetworkAdRecorder.start();
        // The flag is static, so without this reset an init2 from an earlier test would carry
        // over.
        NetworkAdRecorder.setStatic(BaiduAds.class, "initialized", false);
    }

    @Test
    public void videoLoadsAreRefusedUntilInit2() {
        BaiduAds.loadRewardVideoAd(slot(8101, "u1"), rec, rec, "pkg", false);
        BaiduAds.loadFullScreenVideoAd(slot(8101, "u1"), rec, rec, "pkg", false);
        idle();
        // Before init2 the reward load reports 60001 and the full-screen load 60006, and neither
        // reaches the network, as the empty ad_real_slot list confirms.
        assertEquals(asList("error:60001", "error:60006"), rec.calls);
        assertTrue(Events.named("ad_real_slot").isEmpty());
        BaiduAds.init2(activity, "app1", false);
        // init2 itself reports ad_init with init_success=1.
        assertTrue(Events.last("ad_init").contains("init_success=1"));
    }

    @Test
    public void rewardVideoLoadsAndShowsWithReward() {
        BaiduAds.init2(activity, "app1", false);
        BaiduAds.loadRewardVideoAd(slot(8102, "u2"), rec, rec, "pkg", false);
        idle();
        RewardAdWrapper ad = (RewardAdWrapper) rec.ad;
        assertNotNull(ad.getAdInfo().getTitle());
        ad.show(activity, rec);
        idle();
        // The reward arrives after show and before complete; close comes last.
        assertEquals(asList("load", "loaded", "show", "reward", "complete", "close"), rec.calls);
        reported("u2", "ad_fill", "ad_show", "ad_impress", "ad_reward", "ad_complete", "ad_close");
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        BaiduAds.init2(activity, "app1", false);
        BaiduAds.loadFullScreenVideoAd(slot(8103, "u3"), rec, rec, "pkg", false);
        idle();
        FullScreenAdWrapper ad = (FullScreenAdWrapper) rec.ad;
        assertNotNull(ad.getAdInfo().getTitle());
        ad.show(activity, rec);
        idle();
        assertEquals(asList("load", "loaded", "show", "complete", "close"), rec.calls);
        reported("u3", "ad_fill", "ad_show", "ad_impress", "ad_complete", "ad_close");
    }

    @Test
    public void feedAdRendersAndItsDownloadClickIsKeptForTheInstall() {
        // No init2 here, yet the feed loads and renders.
        BaiduAds.loadFeedAd3(slot(8104, "u4"), rec, rec, "pkg", false);
        idle();
        FeedAdWrapper ad = (FeedAdWrapper) rec.ad;
        FrameLayout box = new FrameLayout(activity);
        assertTrue(ad.render(box, rec, null));
        idle();
        // Clicking the rendered child triggers the click callback and the ad_download_start event
        // for the unit.
        box.getChildAt(0).performClick();
        assertEquals(asList("load", "loaded", "show", "click"), rec.calls);
        reported("u4", "ad_fill", "ad_show", "ad_impress", "ad_click", "ad_download_start");
        String pkg = ad.getAdInfo().getPackageName();
        // The clicked ad's package is kept until the install: the first removal returns true and
        // logs ad_installed, and the second finds nothing and returns false.
        assertTrue(BaiduAds.removeAdInfo(pkg));
        reported("u4", "ad_installed");
        assertFalse(BaiduAds.removeAdInfo(pkg));
    }

    @Test
    public void noFillGoesToTheWaterfallElseToOnError() {
        BaiduAds.init2(activity, "app1", false);
        // The loop runs once with rec as the waterfall and once with none.
        for (AdCallback waterfall : new AdCallback[]{rec, null}) {
            // An empty unit id yields no fill.
            BaiduAds.loadFeedAd3(slot(8105, ""), rec, waterfall, "pkg", false);
            BaiduAds.loadFullScreenVideoAd(slot(8105, ""), rec, waterfall, "pkg", false);
            BaiduAds.loadRewardVideoAd(slot(8105, ""), rec, waterfall, "pkg", false);
            idle();
        }
        // With a waterfall, each of the three no-fills calls its next step ("next:"). Without one,
        // the feed gets onError 1 and both videos get -1.
        assertEquals(asList("next:", "next:", "next:", "error:1", "error:-1", "error:-1"), rec.calls);
        // All six no-fills log ad_error, with or without a waterfall.
        assertEquals(6, Events.named("ad_error").size());
    }
}
