/*
 * Builds a flat record that describes one loaded ad from any of several ad SDKs, for logging and
 * reporting. Each static from* factory creates the record through the two-argument constructor,
 * which gives it a fresh random uuid. It then stamps a source tag and a slot type, reads what the
 * SDK object exposes through public getters, and walks its private fields by reflection down to a
 * model object, a JSON record or an ad object. Shared helpers copy those into fields:
 * fillFromObject for the "tt" model, fillFromJson for "gdt" JSON, and fillFromAdObject and
 * fillFromJsonObject for "ssp"; the "ks" factories copy fields inline. Reflection errors inside
 * the try blocks are caught and logged, so a record can come back only partly filled, and toString
 * turns a subset of fields into JSON for the debug log.
 */
package ad.bridge;

import android.text.TextUtils;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告信息桥接类
 */
public class AdInfo {
    /**
     * Set only by the two-argument constructor; there is no setter, so a record made with the
     * no-argument constructor keeps 0.
     */
    private long slotId;
    /**
     * Short tag for the ad network ("tt", "ks", "ssp", "gdt", or blank), written by every factory
     * and also returned by getAdnId.
     */
    private String source;
    private String appId;
    private String unitId;
    /**
     * A random UUID string per record, so two records built for the same SDK ad still differ; it
     * stays null when the no-argument constructor is used.
     */
    private String uuid;
    /**
     * These text fields start as "" rather than null, so a record that no reflection path filled
     * still serialises them as empty strings in toString.
     */
    private String origin = "";
    private String appInfo = "";
    private String webInfo = "";
    private String title = "";
    private String link = "";
    /**
     * No default, so this stays null until a factory or helper finds a corporation name; toString
     * does not include it.
     */
    private String corporationName;
    private String iconUrl;
    private String packageName = "";
    private String appName = "";
    private String imageUrl = "";
    private String videoUrl = "";
    private String demoUrl = "";
    /**
     * True when the ad leads to an app install. The "tt" factories first derive it from the
     * download interaction type, and later steps may overwrite it from whether a package name was
     * found.
     */
    private boolean app;
    private boolean hasVideo;
    private boolean enabled;
    /**
     * Every factory stores the SDK's duration multiplied by 1000, so an SDK value of 15 is kept
     * here as 15000.0; 0 when no video data was read.
     */
    private double videoDuration;
    private String extInfo = "";
    /**
     * Written only by the "gdt" factories, from the SDK's public ECPM getters; it stays 0 for
     * every other source.
     */
    private int ecpm;
    private String ecpmLevel = "";
    private float rating;
    private float height;
    private int displayMode;
    /**
     * -1 means no position; the "tt" factories replace it only when mediaExtraInfo holds an
     * integer under "pro_type".
     */
    private int index = -1;
    /**
     * The factories use 0, 2 or 3, or pass on the caller's value for "tt" native express and
     * full-screen ads; the field itself is never checked against a range.
     */
    private int slotType;
    /**
     * Kept as a decimal string with default "0"; no factory writes it, so only setCpm changes it.
     */
    private String cpm = "0";
    private long validTime;
    /**
     * "-1" is the default sort value and is serialised as "wf_sort".
     */
    private String wfSort = "-1";
    /**
     * JSON text built only by the "ks" full-screen and reward video factories from creative,
     * advertiser and material ids.
     */
    private String bxInfo;
    private String appVersion;
    private String category;

    /**
     * requestId and tagId come from the "tt" mediaExtraInfo map, for native express, reward video,
     * full-screen and splash ads only.
     */
    private String requestId;
    private String tagId;
    private long loadTime;
    private String subtitle;
    /**
     * Holds the constant name of an enum read by reflection in the "gdt" reward video and
     * full-screen interstitial factories; null otherwise, and then omitted from toString.
     */
    private String gdtAdType;

    private int status;
    /**
     * Price strings default to "0"; setCacheTime writes into winPrice as well, so winPrice holds
     * whichever of the two values was set last.
     */
    private String minPrice = "0";
    private String winPrice = "0";
    private String bidPrice = "0";
    private String placementId = "0";
    private int adStyle = 0;
    /**
     * Defaults to 1 and is changed only through setCount.
     */
    private int count = 1;
    private int sourceType;
    private int type;

    /**
     * -1 until setReceiveTime is called; getRealSlotId returns this same value.
     */
    private long receiveTime = -1;

    /**
     * Builds a "tt" record for a native express ad. The type and isApp come from the public
     * interaction type, the index from mediaExtraInfo, and the rest from the model reached through
     * a private field. A null ad yields a record holding only slot, unit, uuid, source and slot
     * type.
     */
    public static AdInfo fromTtNativeExpress(long slotId, String unitId, int slotType, TTNativeExpressAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("tt");
        sdkAd.setSlotType(slotType);
        if (ad != null) {
            int adInteractionType = ad.getInteractionType();
            sdkAd.setType(adInteractionType);
            sdkAd.setApp(adInteractionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            try {
                // Casting the Object to int unboxes it through Integer. A missing key, a null map
                // or a value of another type throws, and the empty catch leaves the index at -1.
                sdkAd.setIndex((int)(mediaExtraInfo.get("pro_type")));
            } catch (Exception e) {
            }
            try {
                // Both casts run before the reflection read, so a non-String value or a null map
                // throws here and skips the whole model read below.
                sdkAd.setRequestId((String) ad.getMediaExtraInfo().get("request_id"));
                sdkAd.setTagId((String) ad.getMediaExtraInfo().get("tag_id"));
                // The model field may be declared on the class itself or on one of its two superclasses
                Field modelField = null;
                // When getSuperclass returns null or the field is absent at each of the three
                // levels, modelField stays null, and the get call below throws a
                // NullPointerException that the outer catch logs.
                try {
                    modelField = ad.getClass().getDeclaredField("c");
                    modelField.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        modelField = ad.getClass().getSuperclass().getDeclaredField("c");
                        modelField.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("c");
                            modelField.setAccessible(true);
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                // fillFromObject throws if its first or last field lookup fails; the values it set
                // before that point stay on the record.
                fillFromObject(modelField.get(ad), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "tt" record for a self-rendered feed ad with slot type 0. It follows the same steps
     * as the native express factory but looks for field "b" and does not read requestId or tagId.
     */
    public static AdInfo fromTtFeed(long slotId, String unitId, TTFeedAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("tt");
        sdkAd.setSlotType(0);
        if (ad != null) {
            int adInteractionType = ad.getInteractionType();
            sdkAd.setType(adInteractionType);
            sdkAd.setApp(adInteractionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            try {
                // Any failure here only leaves the index at -1; the model read below still runs.
                sdkAd.setIndex((int)(mediaExtraInfo.get("pro_type")));
            } catch (Exception e) {
            }
            try {
                // The same three-level search as in the native express factory, on the class, its
                // superclass and their superclass, stopping at the first level that declares the
                // field.
                Field modelField = null;
                try {
                    modelField = ad.getClass().getDeclaredField("b");
                    modelField.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        modelField = ad.getClass().getSuperclass().getDeclaredField("b");
                        modelField.setAccessible(true);
                    } catch (Exception ee) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("b");
                            modelField.setAccessible(true);
                        } catch (Exception eee) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                // A null modelField after all three lookups fail makes this call throw, which the
                // catch below logs.
                fillFromObject(modelField.get(ad), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条自渲染信息流广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条自渲染信息流广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * A TT draw ad is a TT feed ad, so its info is read the same way.
     */
    public static AdInfo fromTtDrawFeed(long slotId, String unitId, TTDrawFeedAd ad) {
        return fromTtFeed(slotId, unitId, ad);
    }

    /**
     * Builds a "ks" record for a draw ad. The model is read from field "a" and must be an
     * AdTemplate; only the first entry of its adInfoList is copied.
     */
    public static AdInfo fromKsDraw(long slotId, String unitId, int slotType, KsDrawAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(slotType);
        if (ad != null) {
            try {
                // This public interaction type is written first and is overwritten by
                // adOperationType below whenever the base info is present.
                sdkAd.setType(ad.getInteractionType());
                Field modelField = ad.getClass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                // A null value or a value of another type fails this check, so only the type above
                // is set.
                if (model instanceof AdTemplate) {
                    // An empty adInfoList makes get(0) throw IndexOutOfBoundsException, which the
                    // outer catch logs, and no model fields are copied.
                    com.kwad.sdk.core.response.model.AdInfo adInfo = ((AdTemplate) model).adInfoList.get(0);
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        // isApp is true exactly when the package name is non-empty, because
                        // TextUtils.isEmpty treats null and "" alike.
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        sdkAd.setType(adInfo.adBaseInfo.adOperationType);
                        sdkAd.setCategory(adInfo.adBaseInfo.appCategory);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    // Only the first material feature is used; its video duration is scaled by
                    // 1000, so 15 becomes 15000.
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手draw视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手draw模版广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds an "ssp" record for a full-screen video ad with slot type 3. Field "x" is looked up
     * on the superclass of the object held in mAdProd, unlike the reward video factory, which
     * looks it up on the class itself.
     */
    public static AdInfo fromBaiduFullScreenVideo(long slotId, String unitId, FullScreenVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ssp");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                // A missing mAdProd or "x" field throws, and the catch logs it. fillFromAdObject
                // catches its own errors, so nothing it does reaches this catch.
                Field prodField = ad.getClass().getDeclaredField("mAdProd");
                prodField.setAccessible(true);
                Object prodModel = prodField.get(ad);
                Field adObjectField = prodModel.getClass().getSuperclass().getDeclaredField("x");
                adObjectField.setAccessible(true);
                fillFromAdObject(adObjectField.get(prodModel), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Sigmob's ad carries no model to read, so only slot, unit, uuid and slot type are set. The
     * source stays blank, as SigmobAds keeps it.
     */
    public static AdInfo fromSigmobFullScreenVideo(long slotId, String unitId, WindInterstitialAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("");
        sdkAd.setSlotType(3);
        return sdkAd;
    }

    /**
     * Builds an "ssp" record for a native ad by reading the JSONObject found in field "y" of the
     * object held in field "a".
     */
    public static AdInfo fromBaiduNative(long slotId, String unitId, NativeResponse response) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ssp");
        sdkAd.setSlotType(3);
        if (response != null) {
            try {
                Field modelField = response.getClass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(response);
                Field jsonField = model.getClass().getDeclaredField("y");
                jsonField.setAccessible(true);
                // The cast throws ClassCastException when the field holds something other than a
                // JSONObject, and the catch below logs it.
                fillFromJsonObject((JSONObject) jsonField.get(model), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度信息流广告信息错误: ");
                e.printStackTrace();
            }
            // This runs after the try block, so isApp comes from the public package getter even
            // when reflection failed, and it overrides the value fillFromJsonObject set.
            sdkAd.setApp(!TextUtils.isEmpty(response.getAppPackage()));
        }
        BLogger.d("UAD_LOG", "反射获取百度信息流广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds an "ssp" record for a reward video ad with slot type 3. Here field "x" is declared on
     * the class of the object held in mAdProd itself, not on its superclass.
     */
    public static AdInfo fromBaiduRewardVideo(long slotId, String unitId, RewardVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ssp");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                Field prodField = ad.getClass().getDeclaredField("mAdProd");
                prodField.setAccessible(true);
                Object prodModel = prodField.get(ad);
                Field adObjectField = prodModel.getClass().getDeclaredField("x");
                adObjectField.setAccessible(true);
                fillFromAdObject(adObjectField.get(prodModel), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取百度激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取百度激励视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Sigmob's ad carries no model to read, so only slot, unit, uuid and slot type are set. The
     * source stays blank, as SigmobAds keeps it.
     */
    public static AdInfo fromSigmobRewardVideo(long slotId, String unitId, WindRewardedVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("");
        sdkAd.setSlotType(3);
        return sdkAd;
    }

    /**
     * Builds a "tt" record for a reward video ad with slot type 3. Unlike the feed and native
     * express factories, it looks for field "b" only on the concrete class, with no superclass
     * fallback.
     */
    public static AdInfo fromTtRewardVideo(long slotId, String unitId, TTRewardVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("tt");
        sdkAd.setSlotType(3);
        if (ad != null) {
            int adInteractionType = ad.getInteractionType();
            sdkAd.setType(adInteractionType);
            sdkAd.setApp(adInteractionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            try {
                // Failure leaves the index at -1 and does not stop the reads below.
                sdkAd.setIndex((int)(mediaExtraInfo.get("pro_type")));
            } catch (Exception e) {
            }
            try {
                sdkAd.setRequestId((String) ad.getMediaExtraInfo().get("request_id"));
                sdkAd.setTagId((String) ad.getMediaExtraInfo().get("tag_id"));
                // A missing field throws NoSuchFieldException, so nothing from the model is
                // copied, but requestId and tagId set above are kept.
                Field modelField = ad.getClass().getDeclaredField("b");
                modelField.setAccessible(true);
                fillFromObject(modelField.get(ad), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条激励视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "tt" record for a full-screen video ad. It reads the same fields as the reward
     * video factory but keeps the caller's slot type.
     */
    public static AdInfo fromTtFullScreenVideo(long slotId, String unitId, int slotType, TTFullScreenVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("tt");
        sdkAd.setSlotType(slotType);
        if (ad != null) {
            int adInteractionType = ad.getInteractionType();
            sdkAd.setType(adInteractionType);
            sdkAd.setApp(adInteractionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            try {
                // Failure leaves the index at -1 and does not stop the reads below.
                sdkAd.setIndex((int)(mediaExtraInfo.get("pro_type")));
            } catch (Exception e) {
            }
            try {
                sdkAd.setRequestId((String) ad.getMediaExtraInfo().get("request_id"));
                sdkAd.setTagId((String) ad.getMediaExtraInfo().get("tag_id"));
                Field modelField = ad.getClass().getDeclaredField("b");
                modelField.setAccessible(true);
                fillFromObject(modelField.get(ad), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        // Slot type 0 only changes the label of the debug log line; the record is filled the same
        // way.
        if (slotType == 0) {
            BLogger.d("UAD_LOG", "反射获取头条插屏视频广告信息: " + sdkAd.toString());
        } else {
            BLogger.d("UAD_LOG", "反射获取头条全屏视频广告信息: " + sdkAd.toString());
        }
        return sdkAd;
    }

    /**
     * Builds a "tt" record for a splash ad with slot type 2; here the model comes from field "e"
     * on the concrete class.
     */
    public static AdInfo fromTtSplash(long slotId, String unitId, TTSplashAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("tt");
        sdkAd.setSlotType(2);
        if (ad != null) {
            int adInteractionType = ad.getInteractionType();
            sdkAd.setType(adInteractionType);
            sdkAd.setApp(adInteractionType == TTAdConstant.INTERACTION_TYPE_DOWNLOAD);
            Map<String, Object> mediaExtraInfo = ad.getMediaExtraInfo();
            try {
                // Failure leaves the index at -1 and does not stop the reads below.
                sdkAd.setIndex((int)(mediaExtraInfo.get("pro_type")));
            } catch (Exception e) {
            }
            try {
                sdkAd.setRequestId((String) ad.getMediaExtraInfo().get("request_id"));
                sdkAd.setTagId((String) ad.getMediaExtraInfo().get("tag_id"));
                // A missing field throws and skips the model read, but requestId and tagId set
                // above are kept.
                Field modelField = ad.getClass().getDeclaredField("e");
                modelField.setAccessible(true);
                fillFromObject(modelField.get(ad), sdkAd);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条开屏广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条开屏广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "ks" record for a feed ad with slot type 0. The value of field "g" must itself be
     * the response AdInfo, not a template wrapping a list.
     */
    public static AdInfo fromKsFeed(long slotId, String unitId, KsFeedAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                // The interaction type is overwritten by adOperationType when the base info is
                // present.
                sdkAd.setType(ad.getInteractionType());
                Field modelField = ad.getClass().getDeclaredField("g");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                // A null value or a value of another type leaves only the interaction type set.
                if (model instanceof com.kwad.sdk.core.response.model.AdInfo) {
                    com.kwad.sdk.core.response.model.AdInfo adInfo = (com.kwad.sdk.core.response.model.AdInfo) model;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setType(adInfo.adBaseInfo.adOperationType);
                        sdkAd.setCategory(adInfo.adBaseInfo.appCategory);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    // Only the first material feature is used, and its video duration is scaled by
                    // 1000.
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手图文广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手图文广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "ks" record for an interstitial ad with slot type 0. Field "b" must hold an
     * AdTemplate, and only the first entry of its adInfoList is read.
     */
    public static AdInfo fromKsInterstitial(long slotId, String unitId, KsInterstitialAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                sdkAd.setType(ad.getInteractionType());
                Field modelField = ad.getClass().getDeclaredField("b");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                if (model instanceof AdTemplate) {
                    // An empty list throws IndexOutOfBoundsException into the catch below, so no
                    // model fields are copied.
                    com.kwad.sdk.core.response.model.AdInfo adInfo = ((AdTemplate) model).adInfoList.get(0);

                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        sdkAd.setType(adInfo.adBaseInfo.adOperationType);
                        sdkAd.setCategory(adInfo.adBaseInfo.appCategory);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    // Only the first material feature is used; for example, a duration of 30 is
                    // stored as 30000.
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手插屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手插屏视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "ks" record for a full-screen video ad with slot type 3. Besides the usual fields,
     * it collects creative, advertiser and material ids into a JSON object stored as bxInfo.
     * Unlike the other "ks" factories, it sets neither the category nor the adOperationType.
     */
    public static AdInfo fromKsFullScreenVideo(long slotId, String unitId, KsFullScreenVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                sdkAd.setType(ad.getInteractionType());
                // org.json's put drops a key whose value is null, so any id or name the model
                // lacks is simply absent from bxInfo.
                JSONObject extJson = new JSONObject();
                Field modelField = ad.getClass().getDeclaredField("b");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                if (model instanceof com.kwad.sdk.core.response.model.AdInfo) {
                    com.kwad.sdk.core.response.model.AdInfo adInfo = (com.kwad.sdk.core.response.model.AdInfo) model;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        extJson.put("creativeId", adInfo.adBaseInfo.creativeId);
                        extJson.put("corporationName", adInfo.adBaseInfo.corporationName);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.deeplinkUrl);
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.advertiserInfo != null) {
                        extJson.put("rawUserName", adInfo.advertiserInfo.rawUserName);
                        extJson.put("bx_userId", adInfo.advertiserInfo.userId);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        extJson.put("photoId", adInfo.adMaterialInfo.materialFeatureList.get(0).photoId);
                        extJson.put("webpCoverUrl", adInfo.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                    }
                }
                // This sits outside the instanceof block, so bxInfo becomes "{}" when the model is
                // not an AdInfo, unless an exception was thrown first.
                sdkAd.setBxInfo(extJson.toString());
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手全屏视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "ks" record for a reward video ad with slot type 3. The model comes from field "c",
     * and bxInfo gets the same id set as in the full-screen factory.
     */
    public static AdInfo fromKsRewardVideo(long slotId, String unitId, KsRewardVideoAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                sdkAd.setType(ad.getInteractionType());
                JSONObject extJson = new JSONObject();
                Field modelField = ad.getClass().getDeclaredField("c");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                if (model instanceof com.kwad.sdk.core.response.model.AdInfo) {
                    com.kwad.sdk.core.response.model.AdInfo adInfo = (com.kwad.sdk.core.response.model.AdInfo) model;
                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        // adOperationType replaces the interaction type set above whenever the
                        // base info is present.
                        sdkAd.setType(adInfo.adBaseInfo.adOperationType);
                        sdkAd.setCategory(adInfo.adBaseInfo.appCategory);
                        extJson.put("creativeId", adInfo.adBaseInfo.creativeId);
                        extJson.put("corporationName", adInfo.adBaseInfo.corporationName);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    if (adInfo != null && adInfo.advertiserInfo != null) {
                        extJson.put("rawUserName", adInfo.advertiserInfo.rawUserName);
                        extJson.put("bx_userId", adInfo.advertiserInfo.userId);
                    }
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                        extJson.put("photoId", adInfo.adMaterialInfo.materialFeatureList.get(0).photoId);
                        extJson.put("webpCoverUrl", adInfo.adMaterialInfo.materialFeatureList.get(0).webpCoverUrl);
                    }
                    // Inside the instanceof block, so bxInfo stays null when the model is not an
                    // AdInfo, unlike the full-screen factory, which stores "{}".
                    sdkAd.setBxInfo(extJson.toString());
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手激励视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "ks" record for a splash ad with slot type 2 from the AdTemplate held in field "c",
     * using the first entry of its adInfoList.
     */
    public static AdInfo fromKsSplashScreen(long slotId, String unitId, KsSplashScreenAd ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("ks");
        sdkAd.setSlotType(2);
        if (ad != null) {
            try {
                sdkAd.setType(ad.getInteractionType());
                Field modelField = ad.getClass().getDeclaredField("c");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                if (model instanceof AdTemplate) {
                    // An empty list throws into the catch below, so no model fields are copied.
                    com.kwad.sdk.core.response.model.AdInfo adInfo = ((AdTemplate) model).adInfoList.get(0);

                    if (adInfo != null && adInfo.adBaseInfo != null) {
                        sdkAd.setTitle(adInfo.adBaseInfo.adDescription);
                        sdkAd.setPackageName(adInfo.adBaseInfo.appPackageName);
                        sdkAd.setAppName(adInfo.adBaseInfo.appName);
                        sdkAd.setApp(!TextUtils.isEmpty(adInfo.adBaseInfo.appPackageName));
                        sdkAd.setType(adInfo.adBaseInfo.adOperationType);
                        sdkAd.setCategory(adInfo.adBaseInfo.appCategory);
                        sdkAd.setAppVersion(adInfo.adBaseInfo.appVersion);
                        sdkAd.setCorporationName(adInfo.adBaseInfo.corporationName);
                        sdkAd.setIconUrl(adInfo.adBaseInfo.appIconUrl);
                    }
                    if (adInfo != null && adInfo.adConversionInfo != null) {
                        sdkAd.setLink(adInfo.adConversionInfo.appDownloadUrl);
                    }
                    // Only the first material feature is used, and its video duration is scaled by
                    // 1000.
                    if (adInfo != null && adInfo.adMaterialInfo != null && adInfo.adMaterialInfo.materialFeatureList != null && adInfo.adMaterialInfo.materialFeatureList.size() > 0) {
                        sdkAd.setImageUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).coverUrl);
                        sdkAd.setVideoUrl(adInfo.adMaterialInfo.materialFeatureList.get(0).materialUrl);
                        sdkAd.setVideoDuration(adInfo.adMaterialInfo.materialFeatureList.get(0).videoDuration * 1000);
                    }
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取快手开屏广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取快手开屏广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a banner ad by following a chain of private fields down to a
     * JSONObject, which fillFromJson reads. Any null link in the chain throws a
     * NullPointerException, which the catch logs.
     */
    public static AdInfo fromGdtBanner(long slotId, String unitId, UnifiedBannerView ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                Field bannerField = ad.getClass().getDeclaredField("a");
                bannerField.setAccessible(true);
                Object bannerModel = bannerField.get(ad);
                // Field "a" is declared two levels up, on the superclass of the banner object's
                // superclass, not on its own class.
                Field mrField = bannerModel.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                mrField.setAccessible(true);
                Object mr = mrField.get(bannerModel);
                Field presenterField = mr.getClass().getDeclaredField("c");
                presenterField.setAccessible(true);
                Object presenter = presenterField.get(mr);
                Field pmField = presenter.getClass().getDeclaredField("d");
                pmField.setAccessible(true);
                Object pm = pmField.get(presenter);
                Field amField = pm.getClass().getDeclaredField("e");
                amField.setAccessible(true);
                Object am = amField.get(pm);
                Field adpdField = am.getClass().getDeclaredField("b");
                adpdField.setAccessible(true);
                Object adpd = adpdField.get(am);
                Field adField = adpd.getClass().getDeclaredField("a");
                adField.setAccessible(true);
                Object positionData = adField.get(adpd);

                Field recordHolderField = positionData.getClass().getDeclaredField("j");
                recordHolderField.setAccessible(true);
                Object recordHolder = recordHolderField.get(positionData);

                // The JSON sits in field "K" of the holder's superclass; a null value there skips
                // fillFromJson without an error.
                Field recordField = recordHolder.getClass().getSuperclass().getDeclaredField("K");
                recordField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) recordField.get(recordHolder);
                if (jsonObject != null) {
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通banner广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            // These public getters run after the try block, so ECPM and level are recorded even
            // when the reflection chain failed.
            sdkAd.setEcpm(ad.getECPM());
            sdkAd.setEcpmLevel(ad.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通banner广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a native express ad through the field chain "e", "c", "d" and the
     * superclass field "K", then takes type and ECPM from the bound data.
     */
    public static AdInfo fromGdtNativeExpress(long slotId, String unitId, NativeExpressADView ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                Field modelField = ad.getClass().getDeclaredField("e");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("c");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                Field jsonField = holdModel.getClass().getDeclaredField("d");
                jsonField.setAccessible(true);
                Object jsonModel = jsonField.get(holdModel);
                // "K" is declared on the superclass of the object from field "d", so a lookup on
                // its own class would fail.
                Field jsonObjectField = jsonModel.getClass().getSuperclass().getDeclaredField("K");
                jsonObjectField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonObjectField.get(jsonModel);
                if (jsonObject != null) {
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通模板信息流广告信息错误: ");
                e.printStackTrace();
            }
            // The pattern type overwrites the "real_adtype" value that fillFromJson stored in
            // type.
            sdkAd.setType(ad.getBoundData().getAdPatternType());
            sdkAd.setEcpm(ad.getBoundData().getECPM());
            sdkAd.setEcpmLevel(ad.getBoundData().getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通模板信息流广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a native unified ad. Field "a" is declared two superclasses up,
     * and the JSON sits in field "R" of the object held in field "c".
     */
    public static AdInfo fromGdtNativeUnified(long slotId, String unitId, NativeUnifiedADData ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                Field modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("c");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                Field jsonObjectField = holdModel.getClass().getDeclaredField("R");
                jsonObjectField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonObjectField.get(holdModel);
                if (jsonObject != null) {
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通信息流广告信息错误: ");
                e.printStackTrace();
            }
            // As in the native express factory, the public pattern type replaces the type taken
            // from the JSON.
            sdkAd.setType(ad.getAdPatternType());
            sdkAd.setEcpm(ad.getECPM());
            sdkAd.setEcpmLevel(ad.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通信息流广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a reward video ad. It reaches the object held in field "c",
     * optionally moves one level deeper through superclass field "o" to read the ad type enum and
     * demo URL, then reads the JSON from superclass field "K" of whichever object it ends on.
     */
    public static AdInfo fromGdtRewardVideo(long slotId, String unitId, RewardVideoAD ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                Field modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("c");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                // This lookup is outside the inner try, so a missing "o" aborts the whole read and
                // nothing from the JSON is copied.
                Field sdkField = holdModel.getClass().getSuperclass().getDeclaredField("o");
                sdkField.setAccessible(true);
                try {
                    // When this succeeds, the JSON record below is read from the inner model instead
                    holdModel = sdkField.get(holdModel);
                    Field gdtAdTypeField = holdModel.getClass().getDeclaredField("a1");
                    gdtAdTypeField.setAccessible(true);
                    // The cast needs an enum value; name() records the constant's declared name,
                    // and a null or non-enum value falls into the empty catch.
                    sdkAd.setGdtAdType(((Enum<?>) gdtAdTypeField.get(holdModel)).name());
                    Field demoUrlField = holdModel.getClass().getDeclaredField("V0");
                    demoUrlField.setAccessible(true);
                    sdkAd.setDemoUrl((String) demoUrlField.get(holdModel));
                } catch (Exception e) {
                }
                // holdModel is the inner object when the get above succeeded, even if a later read
                // in that block failed. Otherwise it is still the outer one, so "K" is looked up
                // on a different class depending on how far the inner block got.
                Field jsonField = holdModel.getClass().getSuperclass().getDeclaredField("K");
                jsonField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonField.get(holdModel);
                if (jsonObject != null) {
                    // fillFromJson does not write demoUrl or gdtAdType, so values read above
                    // survive it.
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通激励视频广告信息错误: " + e.getMessage());
                e.printStackTrace();
            }
            // ECPM is read after the try block, so it is recorded even when reflection failed.
            sdkAd.setEcpm(ad.getECPM());
            sdkAd.setEcpmLevel(ad.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通激励视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for an interstitial ad with slot type 3 for both display modes.
     * isFullScreen selects which field chain leads to the object that holds the JSON. In both
     * branches the JSON is looked up first in superclass field "K" and then in the holder's own
     * field "I".
     */
    public static AdInfo fromGdtInterstitial(long slotId, String unitId, UnifiedInterstitialAD ad, boolean isFullScreen) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(3);
        if (ad != null) {
            try {
                Field modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("c");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                Object jsonHolder = null;
                Field jsonField = null;
                if (isFullScreen) {
                    // Full-screen path: "d", then superclass field "k", then "f". The ad type and
                    // demo URL are read from the last object on a best-effort basis.
                    Field mrField = holdModel.getClass().getDeclaredField("d");
                    mrField.setAccessible(true);
                    Object mr = mrField.get(holdModel);
                    Field amField = mr.getClass().getSuperclass().getDeclaredField("k");
                    amField.setAccessible(true);
                    Object am = amField.get(mr);
                    Field adapdField = am.getClass().getDeclaredField("f");
                    adapdField.setAccessible(true);
                    Object adapd = adapdField.get(am);
                    try {
                        Field gdtAdTypeField = adapd.getClass().getDeclaredField("a1");
                        gdtAdTypeField.setAccessible(true);
                        sdkAd.setGdtAdType(((Enum<?>) gdtAdTypeField.get(adapd)).name());
                        Field demoUrlField = adapd.getClass().getDeclaredField("V0");
                        demoUrlField.setAccessible(true);
                        sdkAd.setDemoUrl((String) demoUrlField.get(adapd));
                    } catch (Exception e) {
                    }
                    // The JSON record lives in the superclass field "K", or in field "I" as a fallback
                    try {
                        jsonField = adapd.getClass().getSuperclass().getDeclaredField("K");
                        jsonField.setAccessible(true);
                        jsonHolder = adapd;
                    } catch (Exception e) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        // A missing "I" here throws NoSuchFieldException to the outer catch. This
                        // fallback does not call setAccessible, so the check after the branches
                        // does it.
                        jsonField = adapd.getClass().getDeclaredField("I");
                        jsonHolder = adapd;
                    }
                } else {
                    // Windowed path: "d" and then "y"; no ad type or demo URL is read on this
                    // path.
                    Field mrField = holdModel.getClass().getDeclaredField("d");
                    mrField.setAccessible(true);
                    Object mr = mrField.get(holdModel);
                    Field amField = mr.getClass().getDeclaredField("y");
                    amField.setAccessible(true);
                    Object am = amField.get(mr);
                    try {
                        jsonField = am.getClass().getSuperclass().getDeclaredField("K");
                        jsonField.setAccessible(true);
                        jsonHolder = am;
                    } catch (Exception e) {
                        BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误 ee");
                        jsonField = am.getClass().getDeclaredField("I");
                        jsonHolder = am;
                    }
                }
                // Only the "I" fallback leaves the field inaccessible, because the "K" path
                // already made it accessible.
                if (!jsonField.isAccessible())
                    jsonField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonField.get(jsonHolder);
                if (jsonObject != null) {
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通全屏视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取广点通全屏视频广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a splash ad with slot type 2. It follows "a", "c", "j", "a" and
     * "y", then superclass field "K", to a JSON record; no ECPM is read for splash ads.
     */
    public static AdInfo fromGdtSplash(long slotId, String unitId, SplashAD ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(2);
        try {
            // The null check sits inside the try, so a null ad skips straight to the final log and
            // returns the bare record.
            if (ad != null) {
                Field modelField = ad.getClass().getSuperclass().getSuperclass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("c");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                Field jsonField = holdModel.getClass().getDeclaredField("j");
                jsonField.setAccessible(true);
                Object jsonModel = jsonField.get(holdModel);
                Field jsonModelField = jsonModel.getClass().getDeclaredField("a");
                jsonModelField.setAccessible(true);
                Object sdkModel = jsonModelField.get(jsonModel);
                Field jsonObjectField = sdkModel.getClass().getDeclaredField("y");
                jsonObjectField.setAccessible(true);
                Object jsonObject = jsonObjectField.get(sdkModel);
                Field jsonObjectJsonField = jsonObject.getClass().getSuperclass().getDeclaredField("K");
                jsonObjectJsonField.setAccessible(true);
                // The same variable first holds the object from field "y" and then the JSON found
                // in its "K"; the cast below throws ClassCastException into the catch if "K" holds
                // something else.
                jsonObject = jsonObjectJsonField.get(jsonObject);
                if (jsonObject != null) {
                    fillFromJson((JSONObject) jsonObject, sdkAd);
                }
            }
        } catch (Exception e) {
            BLogger.e("UAD_LOG", "反射获取广点通开屏广告信息错误: ");
            e.printStackTrace();
        }
        BLogger.d("UAD_LOG", "反射获取广点通开屏广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    /**
     * Builds a "gdt" record for a draw feed ad through "a" on the class itself, then "e", then
     * superclass field "K", and afterwards takes type and ECPM from the public getters.
     */
    public static AdInfo fromGdtNativeDraw(long slotId, String unitId, boolean isStandard, NativeUnifiedADData ad) {
        AdInfo sdkAd = new AdInfo(slotId, unitId);
        sdkAd.setSource("gdt");
        sdkAd.setSlotType(0);
        if (ad != null) {
            try {
                Field modelField = ad.getClass().getDeclaredField("a");
                modelField.setAccessible(true);
                Object model = modelField.get(ad);
                Field holdField = model.getClass().getDeclaredField("e");
                holdField.setAccessible(true);
                Object holdModel = holdField.get(model);
                Field jsonField = holdModel.getClass().getSuperclass().getDeclaredField("K");
                jsonField.setAccessible(true);
                JSONObject jsonObject = (JSONObject) jsonField.get(holdModel);
                if (jsonObject != null) {
                    fillFromJson(jsonObject, sdkAd);
                }
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取广点通draw信息流广告信息错误: ");
                e.printStackTrace();
            }
            // These run outside the try block, so the pattern type and ECPM are set even when the
            // JSON could not be reached.
            sdkAd.setType(ad.getAdPatternType());
            sdkAd.setEcpm(ad.getECPM());
            sdkAd.setEcpmLevel(ad.getECPMLevel());
        }
        BLogger.d("UAD_LOG", "反射获取广点通draw信息流广告信息: " + sdkAd.toString());
        return sdkAd;
    }

    // Reads the material model of the TT SDK through its internal field names
    private static void fillFromObject(Object modelObject, AdInfo sdkAd) throws IllegalAccessException, NoSuchFieldException {
        // A null model returns without touching the record, so the caller's record keeps whatever
        // it had.
        if (modelObject != null) {
            // This lookup is outside any try, so a missing "o" throws NoSuchFieldException to the
            // caller before any field is copied.
            Field titleField = modelObject.getClass().getDeclaredField("o");
            try {
                titleField.setAccessible(true);
                sdkAd.setTitle((String) titleField.get(modelObject));
                // The title is set before the subtitle lookup, so a missing "p" still leaves the
                // title in place.
                Field subtitleField = modelObject.getClass().getDeclaredField("p");
                subtitleField.setAccessible(true);
                sdkAd.setSubtitle((String) subtitleField.get(modelObject));
            } catch (Exception e) {
            }

            try {
                // The object in "r" supplies the package name, app name and link, in that order.
                // isApp is then derived from the package name, replacing the caller's interaction
                // type check. A failure part-way keeps the earlier values and skips the isApp
                // update.
                Field dialogField = modelObject.getClass().getDeclaredField("r");
                dialogField.setAccessible(true);
                Object dialogObject = dialogField.get(modelObject);
                if (dialogObject != null) {
                    Field linkField = dialogObject.getClass().getDeclaredField("c");
                    linkField.setAccessible(true);
                    sdkAd.setPackageName((String) linkField.get(dialogObject));
                    linkField = dialogObject.getClass().getDeclaredField("b");
                    linkField.setAccessible(true);
                    sdkAd.setAppName((String) linkField.get(dialogObject));
                    linkField = dialogObject.getClass().getDeclaredField("a");
                    linkField.setAccessible(true);
                    sdkAd.setLink((String) linkField.get(dialogObject));
                    sdkAd.setApp(!TextUtils.isEmpty(sdkAd.getPackageName()));
                }
            } catch (Exception e) {
            }
            try {
                // Reads the app version and corporation name from the object in "aN"; a null
                // object or a missing field leaves both unchanged.
                Field dialogField = modelObject.getClass().getDeclaredField("aN");
                dialogField.setAccessible(true);
                Object dialogObject = dialogField.get(modelObject);
                if (dialogObject != null) {
                    Field linkField = dialogObject.getClass().getDeclaredField("a");
                    linkField.setAccessible(true);
                    sdkAd.setAppVersion((String) linkField.get(dialogObject));
                    linkField = dialogObject.getClass().getDeclaredField("b");
                    linkField.setAccessible(true);
                    sdkAd.setCorporationName((String) linkField.get(dialogObject));
                }
            } catch (Exception e) {
            }
            try {
                Field imageInfoField = modelObject.getClass().getDeclaredField("i");
                imageInfoField.setAccessible(true);
                // The unchecked cast fails with ClassCastException when the field holds another
                // type of list; the empty catch then leaves imageUrl unchanged.
                ArrayList<Object> imageList = (ArrayList<Object>) imageInfoField.get(modelObject);
                if (imageList != null) {
                    StringBuilder imageUrlBuilder = new StringBuilder();
                    for (int i = 0; i < imageList.size(); i++) {
                        Object imageInfo = imageList.get(i);
                        Field imageField = imageInfo.getClass().getDeclaredField("a");
                        imageField.setAccessible(true);
                        imageUrlBuilder.append((String) imageField.get(imageInfo));
                        // Separators go only between entries: three URLs give "u1;u2;u3", one
                        // gives "u1", and an empty list gives "".
                        if (imageList.size() != 1 && i != (imageList.size() - 1)) {
                            imageUrlBuilder.append(";");
                        }
                    }
                    // This runs only after the whole loop, so an element missing field "a" aborts
                    // the loop and leaves imageUrl as it was.
                    sdkAd.setImageUrl(imageUrlBuilder.toString());
                }
            } catch (Exception e) {
            }
            try {
                // Reads the icon URL from field "a" of the object in "d", when that object is
                // non-null.
                Field iconField = modelObject.getClass().getDeclaredField("d");
                iconField.setAccessible(true);
                Object iconObject = iconField.get(modelObject);
                if (iconObject != null) {
                    iconField = iconObject.getClass().getDeclaredField("a");
                    iconField.setAccessible(true);
                    sdkAd.setIconUrl((String) iconField.get(iconObject));
                }
            } catch (Exception e) {
            }
            // This block has no try, so a missing field, a null duration or a non-Double value
            // throws to the caller. Every field copied above stays set.
            Field videoField = modelObject.getClass().getDeclaredField("A");
            videoField.setAccessible(true);
            Object videoModel = videoField.get(modelObject);
            if (videoModel != null) {
                videoField = videoModel.getClass().getDeclaredField("g");
                videoField.setAccessible(true);
                sdkAd.setVideoUrl((String) videoField.get(videoModel));
                videoField = videoModel.getClass().getDeclaredField("h");
                videoField.setAccessible(true);
                sdkAd.setDemoUrl((String) videoField.get(videoModel));
                videoField = videoModel.getClass().getDeclaredField("d");
                videoField.setAccessible(true);
                // Unboxes a Double and scales it by 1000, so 12.5 becomes 12500.0.
                sdkAd.setVideoDuration((Double) videoField.get(videoModel) * 1000);
            }
        }
    }

    /**
     * Copies fields from a "gdt" JSON record. Missing keys give empty strings or zero rather than
     * errors, and a null record leaves the AdInfo untouched.
     */
    private static void fillFromJson(JSONObject jsonObject, AdInfo sdkAd) {
        if (jsonObject != null) {
            JSONObject extObject = jsonObject.optJSONObject("ext");
            // optString returns the fallback when the key is absent, so a record without "desc"
            // clears the title to "".
            sdkAd.setTitle(jsonObject.optString("desc", ""));
            // Without an "ext" object, isApp is forced to false while the package name, app name
            // and link keep their earlier values.
            if (extObject != null) {
                String packageName = extObject.optString("pkg_name", "");
                sdkAd.setPackageName(packageName);
                sdkAd.setApp(!TextUtils.isEmpty(packageName));
                sdkAd.setAppName(extObject.optString("appname", ""));
                sdkAd.setLink(extObject.optString("pkgurl", ""));
            } else {
                sdkAd.setApp(false);
            }
            // "real_adtype" defaults to 0; the value 3 selects the multi-image branch below.
            int type = jsonObject.optInt("real_adtype", 0);
            sdkAd.setType(type);
            // The one-argument optString yields "" for a missing key, so the corporation name
            // becomes "" rather than staying null.
            sdkAd.setCorporationName(jsonObject.optString("corporation_name"));

            StringBuilder imageUrlBuilder = new StringBuilder();
            if (type == 3) {
                JSONArray imageList = jsonObject.optJSONArray("img_list");
                // With img_list ["a","b"] the result is "a;b"; a missing or empty list gives "".
                if (imageList != null && imageList.length() > 0) {
                    for (int i = 0; i < imageList.length(); i++) {
                        imageUrlBuilder.append(imageList.optString(i));
                        if (imageList.length() != 1 && i != (imageList.length() - 1)) {
                            imageUrlBuilder.append(";");
                        }
                    }
                }
            } else {
                imageUrlBuilder.append(jsonObject.optString("img", ""));
            }
            // imageUrl is always overwritten, even with "", whichever branch ran.
            sdkAd.setImageUrl(imageUrlBuilder.toString());
            sdkAd.setVideoUrl(jsonObject.optString("video", ""));
            // A missing "video_duration" yields 0; a value of 30 is stored as 30000.0.
            sdkAd.setVideoDuration(jsonObject.optDouble("video_duration", 0) * 1000);
            sdkAd.setCategory(jsonObject.optString("appcategoryname"));
        }
    }

    /**
     * Copies fields from an "ssp" ad object in a fixed order: title, package name, app name, link,
     * image, icon, video URL, duration. All reads share one try, so the first missing field stops
     * the rest while earlier values stay. Any error is swallowed here and never reaches the
     * caller.
     */
    private static void fillFromAdObject(Object adObject, AdInfo sdkAd) {
        if (adObject != null) {
            try {
                Field videoField = adObject.getClass().getDeclaredField("k");
                videoField.setAccessible(true);
                sdkAd.setTitle((String) videoField.get(adObject));

                videoField = adObject.getClass().getDeclaredField("u");
                videoField.setAccessible(true);
                sdkAd.setPackageName((String) videoField.get(adObject));
                // isApp is decided as soon as the package name is read, so it holds even if a
                // later lookup fails.
                sdkAd.setApp(!TextUtils.isEmpty(sdkAd.getPackageName()));

                videoField = adObject.getClass().getDeclaredField("j");
                videoField.setAccessible(true);
                sdkAd.setAppName((String) videoField.get(adObject));
                videoField = adObject.getClass().getDeclaredField("A");
                videoField.setAccessible(true);
                sdkAd.setLink((String) videoField.get(adObject));
                videoField = adObject.getClass().getDeclaredField("m");
                videoField.setAccessible(true);
                sdkAd.setImageUrl((String) videoField.get(adObject));
                videoField = adObject.getClass().getDeclaredField("l");
                videoField.setAccessible(true);
                sdkAd.setIconUrl((String) videoField.get(adObject));

                videoField = adObject.getClass().getDeclaredField("v");
                videoField.setAccessible(true);
                sdkAd.setVideoUrl((String) videoField.get(adObject));
                videoField = adObject.getClass().getDeclaredField("H");
                videoField.setAccessible(true);
                // Unboxes an Integer and multiplies it as an int before widening to double; 30
                // becomes 30000.0, and a null value throws into the empty catch.
                sdkAd.setVideoDuration((Integer) videoField.get(adObject) * 1000);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Copies fields from an "ssp" native JSON record. Every key has a fallback, so absent keys
     * give empty strings or zero.
     */
    private static void fillFromJsonObject(JSONObject responseObject, AdInfo sdkAd) {
        if (responseObject != null) {
            // The title joins two keys with a colon: "Game" and "Play now" give "Game:Play now",
            // and when both are missing the title is ":".
            sdkAd.setTitle(responseObject.optString("tit", "") + ":" + responseObject.optString("desc", ""));
            String packageName = responseObject.optString("apk_name", "");
            sdkAd.setPackageName(packageName);
            sdkAd.setAppName(responseObject.optString("appname", ""));
            sdkAd.setLink(responseObject.optString("curl", ""));
            // isApp follows the "apk_name" key here, but fromBaiduNative overwrites it afterwards
            // from the response's public package getter.
            sdkAd.setApp(!TextUtils.isEmpty(packageName));
            sdkAd.setImageUrl(responseObject.optString("w_picurl", ""));
            sdkAd.setVideoUrl(responseObject.optString("vurl", ""));
            // A missing "duration" gives 0; a value of 20 is stored as 20000.0.
            sdkAd.setVideoDuration(responseObject.optDouble("duration", 0) * 1000);
        }
    }

    /**
     * Leaves slotId at 0 and unitId and uuid null; none of the factories use this constructor.
     */
    public AdInfo() {
    }

    public AdInfo(long slotId, String unitId) {
        this.slotId = slotId;
        this.unitId = unitId;
        // Each call draws a new random UUID, so records cannot be matched by uuid across separate
        // factory calls.
        this.uuid = UUID.randomUUID().toString();
    }

    public long getSlotId() {
        return this.slotId;
    }

    /**
     * May be "" for the blank-source factories, and is null only on records made with the
     * no-argument constructor.
     */
    public String getSource() {
        return this.source;
    }

    /**
     * The ad network's id, which is the source.
     */
    public String getAdnId() {
        return this.source;
    }

    public String getUnitId() {
        return this.unitId;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getOrigin() {
        return this.origin;
    }

    public String getAppInfo() {
        return this.appInfo;
    }

    public String getWebInfo() {
        return this.webInfo;
    }

    /**
     * May be "" or null: the field default is "", but a reflected null value is stored as is.
     */
    public String getPackageName() {
        return this.packageName;
    }

    public String getAppName() {
        return this.appName;
    }

    /**
     * isApp, isDownloadAd and isDownload all return the same field.
     */
    public boolean isApp() {
        return this.app;
    }

    /**
     * Same flag as isApp.
     */
    public boolean isDownloadAd() {
        return this.app;
    }

    /**
     * Same flag as isApp.
     */
    public boolean isDownload() {
        return this.app;
    }

    public String getLink() {
        return this.link;
    }

    /**
     * For "ssp" native records this is the "tit:desc" pair joined by a colon.
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Already scaled by 1000 from the SDK value, so callers must not scale it again.
     */
    public double getVideoDuration() {
        return videoDuration;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * May hold several URLs joined by ";" when the source had an image list.
     */
    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getWfSort() {
        return this.wfSort;
    }

    /**
     * The last write wins: the interaction type is set first, then possibly a model operation
     * type, "real_adtype", or a "gdt" pattern type.
     */
    public int getType() {
        return this.type;
    }

    public String getExtInfo() {
        return this.extInfo;
    }

    /**
     * 0 unless a "gdt" factory set it.
     */
    public int getEcpm() {
        return this.ecpm;
    }

    public String getEcpmLevel() {
        return this.ecpmLevel;
    }

    public float getRating() {
        return this.rating;
    }

    public float getHeight() {
        return this.height;
    }

    public int getDisplayMode() {
        return this.displayMode;
    }

    /**
     * Changed only through setHasVideo; none of the factories set it.
     */
    public boolean hasVideo() {
        return this.hasVideo;
    }

    /**
     * -1 when no integer "pro_type" was found.
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * Factories call this several times in sequence, so the last source that decides app status
     * wins.
     */
    public void setApp(boolean isApp) {
        this.app = isApp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * appId has no default, so toString omits it until this is called with a non-null value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setWebInfo(String webInfo) {
        this.webInfo = webInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setWfSort(String wfSort) {
        this.wfSort = wfSort;
    }

    /**
     * Stores raw codes from different SDKs in one field, so the meaning of a value depends on the
     * source.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Expects the already-scaled value that the factories compute.
     */
    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Overwrites any value set earlier; the "gdt" factories call this after their JSON reads.
     */
    public void setEcpm(int ecpm) {
        this.ecpm = ecpm;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    /**
     * Values below 0 are not rejected; -1 is the unset value.
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public int getSlotType() {
        return slotType;
    }

    /**
     * Not validated; the factories pass 0, 2, 3 or the caller's own value.
     */
    public void setSlotType(int slotType) {
        this.slotType = slotType;
    }

    public String getCpm() {
        return cpm;
    }

    /**
     * Kept as a string, so no numeric parsing happens here.
     */
    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public long getValidTime() {
        return validTime;
    }

    /**
     * No factory sets this, so it is 0 unless a caller sets it.
     */
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    /**
     * -1 until setReceiveTime runs, and the same value backs getRealSlotId.
     */
    public long getReceiveTime() {
        return receiveTime;
    }

    /**
     * The real slot behind a bidding slot, kept in receiveTime (sent as origin_slotId).
     */
    public long getRealSlotId() {
        return receiveTime;
    }

    /**
     * Also changes what getRealSlotId returns, since both read this field.
     */
    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getBxInfo() {
        return bxInfo;
    }

    /**
     * Callers pass JSON text; this setter stores it without parsing.
     */
    public void setBxInfo(String bxInfo) {
        this.bxInfo = bxInfo;
    }

    /**
     * Stores an enum constant name when a "gdt" factory found one.
     */
    public void setGdtAdType(String gdtAdType) {
        this.gdtAdType = gdtAdType;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Only the "ks" factories other than full-screen, and fillFromJson, write this field.
     */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCorporationName() {
        return corporationName;
    }

    public void setCorporationName(String corporationName) {
        this.corporationName = corporationName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Only the "tt" factories other than feed write this field.
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getDemoUrl() {
        return demoUrl;
    }

    /**
     * Written by fillFromObject for "tt" video ads and by the "gdt" reward and full-screen
     * interstitial factories.
     */
    public void setDemoUrl(String demoUrl) {
        this.demoUrl = demoUrl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * No factory sets this, so it is 0 unless a caller sets it.
     */
    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }

    /**
     * There is no getter, and toString does not include the subtitle, so it is kept only on the
     * object.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGdtAdType() {
        return gdtAdType;
    }

    /**
     * Defaults to "0" in the field declaration.
     */
    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getPlacementId() {
        return this.placementId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Price setters store the string as given, without parsing it or checking its format.
     */
    public void setMinPrice(String minPrice) {
        this.minPrice = minPrice;
    }

    public String getMinPrice() {
        return this.minPrice;
    }

    /**
     * setCacheTime writes the same field, so whichever setter runs last decides the value.
     */
    public void setWinPrice(String winPrice) {
        this.winPrice = winPrice;
    }

    public String getWinPrice() {
        return this.winPrice;
    }

    /**
     * The cache age at exposure, kept in winPrice (sent as cache_time).
     */
    public void setCacheTime(String cacheTime) {
        this.winPrice = cacheTime;
    }

    public String getBidPrice() {
        return bidPrice;
    }

    /**
     * Stored without parsing or checking its format.
     */
    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public int getAdStyle() {
        return adStyle;
    }

    /**
     * Defaults to 0; no factory writes it.
     */
    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getCount() {
        return count;
    }

    /**
     * Defaults to 1; any value is accepted.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * No factory writes this field.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Defaults to false; no factory writes it.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Serialises a subset of fields into a JSON string for the debug log. Type, ECPM, slot type,
     * prices and request ids are left out. org.json's put removes a key whose value is null, so
     * null fields such as a default appId or bxInfo are absent rather than written as null.
     */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("slotId", slotId);
            jsonObject.put("source", source);
            jsonObject.put("appId", appId);
            jsonObject.put("unitId", unitId);
            jsonObject.put("uuid", uuid);
            jsonObject.put("origin", origin);
            jsonObject.put("appInfo", appInfo);
            jsonObject.put("webInfo", webInfo);
            jsonObject.put("title", title);
            jsonObject.put("link", link);
            jsonObject.put("packageName", packageName);
            jsonObject.put("appName", appName);
            jsonObject.put("isApp", app);
            jsonObject.put("img", imageUrl);
            jsonObject.put("video", videoUrl);
            // put with a double throws for NaN or infinity; the catch then returns only the keys
            // added before that point.
            jsonObject.put("videoDuration", videoDuration);
            jsonObject.put("cpm", cpm);
            jsonObject.put("valid_time", validTime);
            jsonObject.put("wf_sort", wfSort);
            jsonObject.put("bx_info", bxInfo);
            jsonObject.put("demo_url", demoUrl);
            jsonObject.put("gdt_ad_type", gdtAdType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
