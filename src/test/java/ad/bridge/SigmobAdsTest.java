/*
 * Tests the Sigmob reward and full-screen loaders under Robolectric, with one NetworkAdRecorder
 * acting as both the app listener and the waterfall. setUp clears the static initialized flag, so
 * each test starts refused and calls init itself. Results are checked by the callback order in
 * rec.calls and by the events reported for each unit.
 */
package ad.bridge;

import static ad.bridge.NetworkAdRecorder.idle;
import static ad.bridge.NetworkAdRecorder.reported;
import static ad.bridge.NetworkAdRecorder.slot;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SigmobAdsTest {

    private final NetworkAdRecorder rec = new NetworkAdRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = NetworkAdRecorder.start();
        NetworkAdRecorder.setStatic(SigmobAds.class, "initialized", false);
    }

    @Test
    public void loadsAreRefusedUntilInit() {
        SigmobAds.loadRewardVideoAd(slot(8201, "s1"), rec, rec, "pkg", false);
        SigmobAds.loadFullScreenVideoAd(slot(8201, "s1"), rec, rec, "pkg", false);
        idle();
        // Both loads made before init are refused with 60001 to the listener, even though rec was
        // also given as the waterfall.
        assertEquals(asList("error:60001", "error:60001"), rec.calls);
        assertTrue(Events.last("ad_error").contains("error_code=60006"));
        SigmobAds.init(activity, "ab", false);
        // This init reports success at once, without idling the looper.
        assertTrue(Events.last("ad_init").contains("init_success=1"));
    }

    @Test
    public void rewardVideoLoadsAndShowsWithReward() {
        SigmobAds.init(activity, "ab", false);
        SigmobAds.loadRewardVideoAd(slot(8202, "s2"), rec, rec, "pkg", false);
        idle();
        RewardAdWrapper ad = (RewardAdWrapper) rec.ad;
        // The wrapped ad's source is empty for this network.
        assertEquals("", ad.getAdInfo().getSource());
        ad.show(activity, rec);
        idle();
        // "loaded" follows "load" because rec is also the waterfall and so hears onLoaded.
        assertEquals(asList("load", "loaded", "show", "reward", "complete", "close"), rec.calls);
        reported("s2", "ad_fill", "ad_show", "ad_impress", "ad_close");
    }

    @Test
    public void fullScreenVideoLoadsAndShows() {
        SigmobAds.init(activity, "ab", false);
        SigmobAds.loadFullScreenVideoAd(slot(8203, "s3"), rec, rec, "pkg", false);
        idle();
        FullScreenAdWrapper ad = (FullScreenAdWrapper) rec.ad;
        assertEquals("", ad.getAdInfo().getSource());
        ad.show(activity, rec);
        idle();
        assertEquals(asList("load", "loaded", "show", "close"), rec.calls);
        reported("s3", "ad_fill", "ad_show", "ad_impress", "ad_close");
    }

    @Test
    public void noFillGoesToTheWaterfallElseToOnError() {
        SigmobAds.init(activity, "ab", false);
        // The first pass gives rec as the waterfall and the second passes null, so each no-fill
        // path runs once for both ad types.
        for (AdCallback waterfall : new AdCallback[]{rec, null}) {
            SigmobAds.loadRewardVideoAd(slot(8204, ""), rec, waterfall, "pkg", false);
            SigmobAds.loadFullScreenVideoAd(slot(8204, ""), rec, waterfall, "pkg", false);
            idle();
        }
        // With a waterfall, each no-fill is handed on by loadNext with an empty source ("next:");
        // without one it reaches onError as -1. Either way an ad_error is reported, which makes
        // four in all.
        assertEquals(asList("next:", "next:", "error:-1", "error:-1"), rec.calls);
        assertEquals(4, Events.named("ad_error").size());
    }
}
