/*
 * Holds app-wide settings as public static fields that start with built-in defaults and are
 * overwritten when server answers arrive. requestConfig counts each attempt and reports it through
 * Tracker, then posts to the config endpoint. On a code-1 answer it applies the data and
 * config_data objects, saves the splash flag to prefs and tells every BoolCallback registered with
 * addListener whether it worked. requestBehaviorConfig fills a second group of fields from its own
 * endpoint and passes the share video URL to an optional callback. Other code reads the fields
 * directly, so until an answer is applied it sees the defaults.
 */
package ad.bridge;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    private static final String TAG = AppConfig.class.getSimpleName();

    /**
     * luckyDrawPop and cpAdFlag have no initializer, so they read 0 and null until a code-1 config
     * or behavior answer assigns them.
     */
    public static int luckyDrawPop;
    public static String cpAdFlag;

    public static String defaultText = "";
    public static String navFlag = "d";
    public static String uiAnswerFlag = "d";
    public static String uiToastFlag = "d";
    public static String uiFontFlag = "d";
    public static String answerDescFlag = "d";
    public static int gdtDialog = 0;
    private static AtomicBoolean requestFlag = new AtomicBoolean(false);
    public static String appVersion = "1.0";

    public static String submitTimeFlag = "d";
    public static String toastMsgFlag = "d";
    public static String limit = "d";
    public static String ybFlag = "s";
    public static String noNeedFlag = "no_need";
    /**
     * Replaced by parseConfig along with the privacy, how-to-play, cancel and lucky-rule URLs;
     * these initial values serve only until then.
     */
    public static String userAgreementUrl = "http://h5.app-site.example/user?package_name=com.idiom.king";
    //隐私协议
    public static String userPrivacyUrl = "http://h5.app-site.example/?package_name=com.idiom.king";
    public static String endText = "";
    //猜歌名规则说明
    public static String howToPlayUrl = "http://static.music-site.example/music_h5/dev/index.html#/play?package_name=com.idiom.king";
    public static String userCancelUrl = "http://static.game-site.example/h5/online/index.html#/is_log_out?package_name=com.idiom.king";
    public static int defaultCount = 500;
    public static int canForceClose = 0;
    public static int recoSwitch = 1;
    public static int firstTask = 5;
    public static String guideNewsImg = "";
    public static int needLevel = 0;
    public static int needAmount = 0;
    public static int rewardToastFlag = 0;
    public static String luckyRuleUrl = "http://static.music-site.example/music_h5/test/index.html#/rotary_table";
    public static String kedaUrl = "";
    public static boolean bannerAd = false;
    public static boolean luckyPhone = false;
    public static String luckyPhoneIcon;
    public static int reviewing = 0;
    public static int authType = 0;
    public static int uiFlag = 0;
    public static boolean reviewingSplashAd = false;//启动页ad

    /**
     * Replaced by requestBehaviorConfig on a code-1 answer and then handed to its callback.
     */
    public static String shareVideoUrl = "http://video.music-site.example/video_app/share_video/index.html?package_name=com.idiom.king";

    public static String versionedMainUrl = "http://files.storage-site.example/music_h5/test/index.html#/main_index?version_name=";
    /**
     * Nothing in this class assigns it; requestConfig only reads it and sends it as is_get_oaid.
     */
    public static int isGetOaid = 0;//是否获取到了oaid
    public static int luckyPhone2 = 0;
    public static int zbTaskFlag = 0;
    public static int uiWindowFlag = 0;
    public static int uiWindowFlag2 = 0;
    public static String likeMusicRule = "d";
    public static int luckyDrawFlag = 0;
    public static int pkFlag = 0;
    public static int friendsLotteryForbid = 1;
    public static int friendsAb = 0;
    /**
     * An org.json array, not the fastjson type Tracker uses; it is null until a config answer
     * carries answer_conf, and it becomes null again when a later code-1 answer lacks it.
     */
    public static JSONArray answerConf = null;

    public static int hideCgTaskFlag = 0;
    public static int statusBarFlag = 0;
    public static int dlTaskFlag = 0;
    public static int dayInFlag = 0;
    public static int newGuideFlag = 0;//新引导页参数
    public static String helpCenterUrl = "http://static.game-site.example/h5/online/index.html#/help_center";
    public static String dividendsUserUrl = "";
    public static String dividendsExtractUrl = "";
    public static int dividendsFlag = 0;
    public static int delGoldFlag = 0;
    public static int reviewExtract = 0;
    public static String toConfirmSubsidiesFlag = "d";
    public static int extraFlag = 0;
    public static int getWifiList = 1;
    public static int scanSpaceTime = 86400000;//默认是24h
    public static int extraCount = 0;
    /**
     * Registered BoolCallbacks, guarded by synchronizing on the list itself; entries stay until
     * removeListener, so each one hears every later requestConfig result.
     */
    private static final List<BoolCallback> listeners = new ArrayList<>();

    /**
     * Reports the attempt, then sends the config request. The counter is stored before the
     * request, so failed requests still count. The first call sends get_count=1 and stores 2.
     * Every listener is then told whether the request succeeded.
     */
    public static void requestConfig() {
        Logger.log("MiitHelper", "start request config");
        HashMap<String, String> params = new HashMap<>();
        // Carries the current time in milliseconds as a decimal string.
        params.put("request_config", System.currentTimeMillis() + "");
        params.put("is_get_oaid", isGetOaid + "");
        int getCount = PrefsHelper.getInt("file_answer_data", "key_request_config", 1);
        params.put("get_count", getCount + "");
        // Goes through Tracker.reportEvent, so during a first launch this event is cached in prefs
        // and only sent when Tracker.endFirstLaunch runs.
        Tracker.reportEvent("u_request_config", params);

        PrefsHelper.putInt("file_answer_data", "key_request_config", getCount + 1);

        // Success is routed into parseConfig and errors straight to a false notification;
        // onSuccess casts the body to String, so it expects the body as a string.
        RetrofitHttpManager.post("https://api.game-site.example/config").execute(new ConfigCallBack() {

            // Values are applied only when code == 1. If data or config_data is missing, the
            // resulting exception is swallowed. Fields assigned before a failure keep their new
            // values, and the rest keep their previous ones. Listeners hear true only when a
            // code-1 answer was applied to the end.
            public void parseConfig(String response) {
                super.onSuccess(response);
                boolean success = false;
                try {
                    Logger.log(TAG, "requestConfig=" + response);
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.optInt("code");
                    JSONObject data = responseJson.optJSONObject("data");
                    // Both objects are read before the code check, so an answer without data
                    // throws here even when code is not 1; the catch then leaves success false.
                    JSONObject configData = data.optJSONObject("config_data");
                    if (code == 1) {
                        // Keys read with a fallback, such as first_task 5, nav_flag "d" or
                        // friends_lottery_forbid 1, restore the value the field starts with when
                        // they are absent; keys read without one become 0, false or an empty
                        // string.
                        firstTask = data.optInt("first_task", 5);
                        authType = data.optInt("auth_type", 0);
                        guideNewsImg = data.optString("guide_news_img");
                        dlTaskFlag = data.optInt("dl_task_flag", 0);
                        // optString without a fallback gives an empty string for a missing key, so
                        // a code-1 answer lacking user_agreement replaces the built-in URL with an
                        // empty one.
                        userAgreementUrl = configData.optString("user_agreement");
                        userPrivacyUrl = configData.optString("user_privacy_url");
                        howToPlayUrl = configData.optString("how_to_play");
                        userCancelUrl = configData.optString("user_cancel_url");
                        luckyRuleUrl = configData.optString("lucky_rule_url");
                        navFlag = configData.optString("nav_flag", "d");
                        kedaUrl = configData.optString("keda_url");
                        reviewing = configData.optInt("reviewing");
                        luckyDrawPop = data.optInt("lucky_draw_pop");
                        zbTaskFlag = data.optInt("zb_task_flag", 0);
                        luckyDrawFlag = data.optInt("lucky_draw_flag_II");
                        hideCgTaskFlag = data.optInt("hide_cg_task_flag");
                        reviewingSplashAd = configData.optBoolean("reviewing_splash_ad");
                        friendsLotteryForbid = configData.optInt("friends_lottery_forbid", 1);
                        friendsAb = configData.optInt("friends_ab", 0);
                        // optJSONArray returns null when the key is missing or does not hold an
                        // array.
                        answerConf = configData.optJSONArray("answer_conf");
                        pkFlag = configData.optInt("pk_flag", 0);
                        helpCenterUrl = configData.optString("help_center_url");

                        delGoldFlag = configData.optInt("del_gold_flag", 0);
                        reviewExtract = configData.optInt("review_extract", 0);
                        uiAnswerFlag = configData.optString("ui_answer_flag", "d");
                        uiToastFlag = configData.optString("ui_toast_flag", "d");
                        uiFontFlag = configData.optString("ui_font_flag", "d");
                        ybFlag = configData.optString("yb_flag", "s");
                        answerDescFlag = configData.optString("answer_desc_flag", "d");
                        gdtDialog = configData.optInt("gdt_dialog", 0);
                        getWifiList = configData.optInt("get_wifi_list", 1);
                        // The fallback is 24 * 60 * 60 * 1000 = 86,400,000 milliseconds, the same
                        // as the field's start value; the int field can hold at most 2,147,483,647
                        // ms, about 24.8 days.
                        scanSpaceTime = configData.optInt("scan_space_time", 24 * 60 * 60 * 1000);

                        // Unlike the static fields, the startup flag is written to prefs under
                        // file_user_data, so it outlives the process; it defaults to "d".
                        PrefsHelper.putString("file_user_data", "key_show_splash_ad", configData.optString("startup_flag", "d"));
                        // activate() runs before success is set, so if it throws, every field
                        // above is already updated but listeners hear false.
                        if (configData.optBoolean("activate")) {
                            ActivateHelper.activate();
                        }
                        success = true;
                    }
                } catch (Exception e) {
                }
                notifyListeners(success);
            }

            @Override
            public void onError(ApiException e) {
                // A failed request changes no field and still notifies listeners, with false.
                super.onError(e);
                notifyListeners(false);
            }

            @Override
            public void onSuccess(Object response) {
                parseConfig((String) response);
            }
        });
    }

    /**
     * The same callback added twice is held twice and called twice per result.
     */
    public static void addListener(BoolCallback l) {
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Removes one occurrence; a callback that was never registered is ignored.
     */
    public static void removeListener(BoolCallback l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    /**
     * Tells every listener the result of requestConfig. A copy is walked, so a listener may
     * remove itself.
     */
    private static void notifyListeners(boolean success) {
        // The copy is taken under the lock and the calls run outside it, so a listener added
        // during this round is not called until the next result.
        List<BoolCallback> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (BoolCallback l : copy) {
            l.call(success);
        }
    }

    /**
     * Receives shareVideoUrl after all behavior fields of a code-1 answer are set.
     */
    public interface BehaviorConfigCallback {
        void onShareVideoUrl(String shareUrl);
    }

    /**
     * Unlike requestConfig, this request is not counted, not reported and not announced to the
     * BoolCallback listeners; callback may be null.
     */
    public static void requestBehaviorConfig(BehaviorConfigCallback callback) {
        RetrofitHttpManager.post("https://api.game-site.example/behaviors/config").execute(new SimpleCallBack() {

            public void parseBehaviorConfig(String response) {
                Logger.log("dev", "/behaviors/config " + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    int code = responseJson.optInt("code");
                    JSONObject data = responseJson.optJSONObject("data");
                    // With a code other than 1, nothing is assigned and the callback is not
                    // called; a null data with code 1 throws at the first read and is swallowed
                    // the same way.
                    if (code == 1) {
                        endText = data.optString("end_text");
                        shareVideoUrl = data.optString("share_video_url");
                        rewardToastFlag = data.optInt("reward_toast_flag");
                        canForceClose = data.optInt("can_force_close");
                        // reco_switch has no fallback, so a code-1 answer without it sets
                        // recoSwitch to 0 although the field starts at 1.
                        recoSwitch = data.optInt("reco_switch");
                        uiFlag = data.optInt("ui_flag");
                        needLevel = data.optInt("need_level");
                        needAmount = data.optInt("need_amount");
                        bannerAd = data.optBoolean("banner_ad");
                        luckyPhone = data.optBoolean("lucky_phone", false);
                        luckyPhone2 = data.optInt("lucky_phone2");
                        luckyPhoneIcon = data.optString("lucky_phone_icon");
                        uiWindowFlag = data.optInt("ui_window_flag", 0);
                        uiWindowFlag2 = data.optInt("ui_window_flag2", 0);
                        likeMusicRule = data.optString("like_music_rule");
                        statusBarFlag = data.optInt("status_bar_flag");
                        dayInFlag = data.optInt("day_in_flag", 0);
                        newGuideFlag = data.optInt("new_guide_flag", 0);//新引导页参数

                        dividendsExtractUrl = data.optString("dividends_extract_url");
                        dividendsUserUrl = data.optString("dividends_user_url");
                        dividendsFlag = data.optInt("dividends_flag", 0);
                        submitTimeFlag = data.optString("submit_time_flag", "d");
                        toastMsgFlag = data.optString("toast_msg_flag", "d");
                        limit = data.optString("limit", "d");
                        cpAdFlag = data.optString("cp_ad_flag");
                        toConfirmSubsidiesFlag = data.optString("to_confirm_subsidies_flag", "d");

                        // The callback runs last, so it can read any field set above; an exception
                        // it throws is caught by the empty catch below.
                        if (callback != null) {
                            callback.onShareVideoUrl(shareVideoUrl);
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSuccess(Object response) {
                parseBehaviorConfig((String) response);
            }

            // A failed request leaves every field unchanged and never calls the callback.
            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public static void requestForceAgreement() {
        RetrofitHttpManager.post("https://api.game-site.example/agreement_force").execute(new SimpleCallBack() {

            public void parseForceAgreement(String response) {
            }

            @Override
            public void onSuccess(Object response) {
                parseForceAgreement((String) response);
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }
}
