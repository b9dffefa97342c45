/*
 * Tests the Mintegral reward-video loader under Robolectric, with a NetworkAdRecorder acting as
 * the app listener and the Events log used to check reporting. setUp clears the loader's static
 * initialized flag, so each test starts refused and must run init and then idle() before a load
 * can succeed. The show test reaches the SDK handler's private listener by reflection to deliver a
 * click, because showing the ad produces none.
 */
package ad.bridge;

import static ad.bridge.NetworkAdRecorder.idle;
import static ad.bridge.NetworkAdRecorder.reported;
import static ad.bridge.NetworkAdRecorder.slot;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.mbridge.msdk.out.RewardVideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MintegralAdLoaderTest {

    private final NetworkAdRecorder rec = new NetworkAdRecorder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = NetworkAdRecorder.start();
        // Without this reset, one test's successful init would carry over into the next, and
        // results would depend on test order.
        NetworkAdRecorder.setStatic(MintegralAdLoader.class, "initialized", false);
    }

    @Test
    public void refusedUntilInitSucceedsThenNoFillGoesToOnError() {
        MintegralAdLoader.initMintegral(activity, "app&key", false);
        // No idle() has run since init, so the init callback has not fired and this load is
        // refused: the recorder gets 60001 and an ad_error event carries 60006.
        MintegralAdLoader.loadMintegralRewardVideoAd(slot(8301, "m1"), rec, null, "pkg", false);
        assertTrue(Events.last("ad_error").contains("error_code=60006"));
        idle();
        // After idle the init has taken effect, so an empty unit id reaches the network and gets
        // no fill; with a null waterfall that failure goes to onError as 60005.
        MintegralAdLoader.loadMintegralRewardVideoAd(slot(8301, ""), rec, null, "pkg", false);
        idle();
        assertEquals(asList("error:60001", "error:60005"), rec.calls);
    }

    @Test
    public void rewardVideoShowsAndHandsItsEventsToTheApp() throws Exception {
        MintegralAdLoader.initMintegral(activity, "app&key", false);
        idle();
        MintegralAdLoader.loadMintegralRewardVideoAd(slot(8302, "m2"), rec, null, "pkg", false);
        idle();
        RewardAdWrapper ad = (RewardAdWrapper) rec.ad;
        assertEquals("m2", ad.getAdInfo().getUnitId());
        ad.show(activity, rec);
        idle();
        // The stand-in plays no click: the user's click comes as the SDK would send it.
        Object handler = NetworkAdRecorder.field(RewardAdWrapper.class, ad, "mbRewardVideoHandler");
        ((RewardVideoListener) NetworkAdRecorder.field(MBRewardVideoHandler.class, handler, "listener"))
                .onVideoAdClicked(null);
        // "click" comes last because it was delivered by hand after the show had already produced
        // its reward, complete and close callbacks.
        assertEquals(asList("load", "show", "reward", "complete", "close", "click"), rec.calls);
        reported("m2", "ad_impress", "ad_reward", "ad_complete", "ad_close", "ad_exposure", "ad_click");
    }
}
