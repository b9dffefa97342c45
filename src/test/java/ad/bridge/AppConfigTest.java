/*
 * Exercises AppConfig's requests against the ApiStand server rule. Each test queues a JSON answer
 * for a path with ApiStand.put, starts a request, and waits with ApiStand.await. It then checks
 * AppConfig's static fields, the stored prefs, the logged tracker events and what a BoolCallback
 * listener heard. AppConfig's fields and listener set are static and outlive a test. For that
 * reason setUp seeds uiAnswerFlag and registers the recording listener, and tearDown unregisters
 * it and clears the queued answers so no answer leaks into the next test.
 */
package ad.bridge;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiStand;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {
    /**
     * Every boolean the listener is handed, in order: a successful config request should add true
     * and a failed one false.
     */
    private final List<Boolean> told = new ArrayList<>();
    /**
     * Built once so that addListener and removeListener get the same object; writing told::add at
     * each call would create a distinct instance that removal could not match.
     */
    private final BoolCallback listener = told::add;

    @ClassRule
    public static final ApiStand API = new ApiStand();

    @Before
    public void setUp() throws Exception {
        ApiStand.await();
        // A known starting value: the failure test asserts it stays "d", and the success test
        // asserts it becomes "n".
        AppConfig.uiAnswerFlag = "d";
        AppConfig.addListener(listener);
    }

    @After
    public void tearDown() {
        AppConfig.removeListener(listener);
        // Clearing matters for the failure loop, whose null case relies on no answer being queued
        // so that the request ends in an HTTP error.
        ApiStand.clear();
    }

    /** A code-1 answer sets what it names, defaults the rest, persists startup_flag, activates, tells the listeners. */
    @Test
    public void codeOneAnswerApplies() throws Exception {
        // The answer names first_task plus config_data's ui_answer_flag, startup_flag and activate
        // but not a scan time, so the 1 set below must be replaced by AppConfig's default.
        ApiStand.put("config", "{\"code\":1,\"data\":{\"first_task\":9,\"config_data\":"
                + "{\"ui_answer_flag\":\"n\",\"startup_flag\":\"s\",\"activate\":true}}}");
        AppConfig.scanSpaceTime = 1;
        Tracker.endFirstLaunch(); // sends the start's cached u_request_config
        // This is the second u_request_config, logged with get_count=2 after the cached one from
        // endFirstLaunch with get_count=1.
        AppConfig.requestConfig();
        ApiStand.await();
        assertEquals(9, AppConfig.firstTask);
        assertEquals("n", AppConfig.uiAnswerFlag);
        assertEquals(86400000, AppConfig.scanSpaceTime);
        // startup_flag is persisted under file_user_data / key_show_splash_ad.
        assertEquals("s", PrefsHelper.getString("file_user_data", "key_show_splash_ad", null));
        List<String> requests = TrackerTest.logged("BoxTracker", "event u_request_config ");
        assertEquals(2, requests.size());
        assertTrue(requests.get(0).contains("get_count=1") && requests.get(1).contains("get_count=2"));
        // activate:true leads to exactly one u_activate event.
        assertEquals(1, TrackerTest.logged("BoxTracker", "event u_activate ").size());
        assertEquals(List.of(true), told);
    }

    /** Code other than 1, missing data or config_data, or an HTTP error: nothing changes, the listeners hear false. */
    @Test
    public void failedAnswersChangeNothing() throws Exception {
        String cd = "\"config_data\":{\"ui_answer_flag\":\"n\",\"startup_flag\":\"s\"}";
        // The four failures are code 0, data missing (config_data placed at the top level), an
        // empty data object, and null, which queues nothing and so gives an HTTP error.
        for (String answer : new String[] {"{\"code\":0,\"data\":{" + cd + "}}", "{\"code\":1," + cd + "}",
                "{\"code\":1,\"data\":{}}", null}) {
            ApiStand.clear();
            if (answer != null) {
                ApiStand.put("config", answer);
            }
            told.clear();
            AppConfig.requestConfig();
            ApiStand.await();
            // The answer is the assertion message, so a failing case names itself.
            assertEquals(answer, List.of(false), told);
            assertEquals("d", AppConfig.uiAnswerFlag);
            assertNull(PrefsHelper.getString("file_user_data", "key_show_splash_ad", null));
        }
    }

    /** The behaviour config sets its fields (defaults for missing keys) and hands share_video_url on; null callback allowed. */
    @Test
    public void behaviorConfigSetsFieldsAndPassesShareUrl() throws Exception {
        // Only share_video_url and ui_flag are given. submitTimeFlag is set to "x" first, so its
        // reset to "d" shows that a missing key falls back to its default.
        ApiStand.put("behaviors/config", "{\"code\":1,\"data\":{\"share_video_url\":\"http://v.example/1\",\"ui_flag\":3}}");
        AppConfig.submitTimeFlag = "x";
        List<String> urls = new ArrayList<>();
        AppConfig.requestBehaviorConfig(urls::add);
        ApiStand.await();
        assertEquals(List.of("http://v.example/1"), urls);
        assertEquals(3, AppConfig.uiFlag);
        assertEquals("d", AppConfig.submitTimeFlag);

        ApiStand.put("behaviors/config", "{\"code\":1,\"data\":{\"share_video_url\":\"http://v.example/2\"}}");
        // A null callback is accepted; the URL still reaches AppConfig.shareVideoUrl.
        AppConfig.requestBehaviorConfig(null);
        ApiStand.await();
        assertEquals("http://v.example/2", AppConfig.shareVideoUrl);
    }

    /** requestForceAgreement POSTs to /agreement_force (a recording server stands in for the API here). */
    @Test
    public void forceAgreementPosts() throws Exception {
        List<String> seen = new ArrayList<>();
        // Port 0 lets the system pick a free loopback port, read back below for the host URL.
        HttpServer rec = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        rec.createContext("/", ex -> {
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
            // A length of -1 sends the 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        rec.start();
        // setProperty returns the previous host, which is put back once the request has run.
        String host = System.setProperty("retrofithttp.host", "http://127.0.0.1:" + rec.getAddress().getPort());
        AppConfig.requestForceAgreement();
        ApiStand.await();
        System.setProperty("retrofithttp.host", host);
        rec.stop(0);
        assertEquals(List.of("POST /agreement_force"), seen);
    }
}
