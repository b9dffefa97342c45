/*
 * Tests TgAdLoader, which loads reward and full-screen ads through channel codes such as "ymb",
 * "mvt" and "upy". initTgSdk and preloadFullScreenAd must both run, each followed by idle(),
 * before a load succeeds; setUp clears the static initialized flag so each test starts refused.
 * After that, loads call back synchronously, so tests read rec.calls and rec.ad without idling.
 * click() reads the static adListener off TGSDK by reflection and calls onADClick, which reaches
 * whichever listener was set last, so it must follow the show it belongs to.
 */
package ad.bridge;

import static ad.bridge.NetworkAdRecorder.idle;
import static ad.bridge.NetworkAdRecorder.reported;
import static ad.bridge.NetworkAdRecorder.slot;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.soulgame.sgsdk.tgsdklib.TGSDK;
import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TgAdLoaderTest {

    private final NetworkAdRecorder rec = new NetworkAdRecorder();
    private Activity activity;

    @Before
    public void setUp() {
        activity = NetworkAdRecorder.start();
        // The flag is assigned directly because it is visible from this package; the other loader
        // tests reset theirs by reflection.
        TgAdLoader.initialized = false;
    }

    /** Starts the SDK with the manifest's app id and preloads its ads. */
    private void initAndPreload() {
        TgAdLoader.initTgSdk(activity, false);
        idle();
        TgAdLoader.preloadFullScreenAd();
        idle();
    }

    /** The user's click, as the SDK sends it to the listener set last (the stand-in plays none). */
    private static void click() throws Exception {
        ((ITGADListener) NetworkAdRecorder.field(TGSDK.class, null, "adListener")).onADClick("", "");
    }

    @Test
    public void refusedUntilInitThenNoFillGoesToTheWaterfallElseToOnError() {
        TgAdLoader.loadReward(slot(8401, "t1"), "ymb", rec, rec, "pkg", false);
        TgAdLoader.loadFullScreen(slot(8401, "t1"), "mvt", rec, rec, "pkg", false);
        // Loads made before init give 60001 to the listener and an ad_error event with 60006.
        assertTrue(Events.last("ad_error").contains("error_code=60006"));
        initAndPreload();
        TgAdLoader.loadReward(slot(8401, ""), "ymb", rec, rec, "pkg", false);
        TgAdLoader.loadFullScreen(slot(8401, ""), "mvt", rec, rec, "pkg", false);
        // With "upy" and a null waterfall, no-fill goes to onError as 60007. The "ymb" and "mvt"
        // loads above had rec as the waterfall and were handed on through loadNext with their
        // channel code.
        TgAdLoader.loadReward(slot(8401, ""), "upy", rec, null, "pkg", false);
        TgAdLoader.loadFullScreen(slot(8401, ""), "upy", rec, null, "pkg", false);
        assertEquals(asList("error:60001", "error:60001", "next:ymb", "next:mvt", "error:60007", "error:60007"),
                rec.calls);
    }

    @Test
    public void rewardShowsThroughItsChannelAndHandsItsEventsToTheApp() throws Exception {
        initAndPreload();
        TgAdLoader.loadReward(slot(8402, "t2"), "ymb", rec, rec, "pkg", false);
        RewardAdWrapper ad = (RewardAdWrapper) rec.ad;
        assertEquals("ymb", ad.getAdInfo().getSource());
        ad.show(activity, rec);
        idle();
        click();
        // click() ran after the show had already closed, so "click" is last.
        assertEquals(asList("load", "show", "reward", "complete", "close", "click"), rec.calls);
        reported("t2", "ad_fill", "ad_show", "ad_impress", "ad_reward", "ad_complete", "ad_close", "ad_exposure", "ad_click");
    }

    @Test
    public void fullScreenShowsThroughItsChannelAndHandsItsEventsToTheApp() throws Exception {
        initAndPreload();
        TgAdLoader.loadFullScreen(slot(8403, "t3"), "mvt", rec, rec, "pkg", false);
        FullScreenAdWrapper ad = (FullScreenAdWrapper) rec.ad;
        assertEquals("mvt", ad.getAdInfo().getSource());
        ad.show(activity, rec);
        idle();
        click();
        assertEquals(asList("load", "show", "close", "click"), rec.calls);
        reported("t3", "ad_fill", "ad_show", "ad_impress", "ad_close", "ad_exposure", "ad_click");
    }

    @Test
    public void showAdThatCannotShowRequestsTheFallbackWithTheMappedSource() {
        // The load passes a null listener and rec as the waterfall, and comes before showAd, whose
        // fallback requests then arrive on rec.
        TgAdLoader.loadReward(slot(8404, ""), "ymb", null, rec, "pkg", false);
        AdInfo none = new AdInfo(8404, "");
        TgAdLoader.showAd(activity, "mobvista", none);
        TgAdLoader.showAd(activity, "uniplay", none);
        TgAdLoader.showAd(activity, "yomob", none);
        // The calls show the network names mapped to channel codes in order: "mobvista" to "mvt",
        // "uniplay" to "upy", "yomob" to "ymb".
        assertEquals(asList("next:mvt", "next:upy", "next:ymb"), rec.calls);
    }
}
