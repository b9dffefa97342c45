/*
 * Copies ad details out of four kinds of SDK ad objects into an AdInfo by reading their private
 * fields through reflection, with every field name taken from the RfxEntity held by the
 * AdxManager. Each fill method finds one inner object on the ad, using a per-type name from
 * getSh(), getFl() or getRd(). It hands that object to fillFromReflectedObject, which reads the
 * shared getCn() names for text, app, image, icon and video data. The caller's AdInfo is filled in
 * place and returned, even when the entity is null or reflection fails, and failures are logged,
 * not thrown. isRfxEnabled is a gate for callers; the fill methods do not check it themselves.
 */
package ad.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.entity.RfxEntity;
import com.liquid.adx.sdk.tracker.report.util.BLogger;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 头条 SDK 字段反射提取器。
 * 反射所用的字段名由 RfxEntity 提供。
 */
public class AdInfoReflector {

    /**
     * True only when an RfxEntity is present and its isSh() flag is set; the entity is fetched
     * once for the null check and again for the flag.
     */
    public static boolean isRfxEnabled() {
        return AdTool.getAdTool().getAdxManager().getRfxEntity() != null
                && AdTool.getAdTool().getAdxManager().getRfxEntity().isSh();
    }

    // ──────────────────────────────────────────
    // 开屏广告（splash）
    // ──────────────────────────────────────────

    public static AdInfo fillFromTtSplash(TTSplashAd splashAd, AdInfo info) {
        // A null ad skips all work, including the debug log, and info comes back untouched.
        if (splashAd != null) {
            try {
                RfxEntity rfxEntity = AdTool.getAdTool().getAdxManager().getRfxEntity();
                // Without the server-supplied entity there are no field names to look up, so info
                // is returned as given and nothing is logged.
                if (rfxEntity == null) {
                    return info;
                }
                // getDeclaredField searches only the runtime class, not its superclasses, so an
                // inherited field throws NoSuchFieldException and the catch below logs it, leaving
                // info as it was.
                Field reqManager = splashAd.getClass().getDeclaredField(rfxEntity.getTt().getSh().oj);
                reqManager.setAccessible(true);
                fillFromReflectedObject(reqManager.get(splashAd), info, rfxEntity);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条开屏广告信息错误: ");
                e.printStackTrace();
            }
            // Runs after both success and failure, so info must not be null here or toString
            // throws outside the try.
            BLogger.d("UAD_LOG", "通过服务器字段反射获取头条开屏广告信息: " + info.toString());
        }
        return info;
    }

    // ──────────────────────────────────────────
    // 模版广告（native express）
    // ──────────────────────────────────────────

    public static AdInfo fillFromTtNativeExpress(TTNativeExpressAd banner, AdInfo info) {
        // Unlike the splash path, the closing log below runs even when banner is null.
        if (banner != null) {
            try {
                RfxEntity rfxEntity = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntity == null) {
                    return info;
                }
                // The lookup climbs up to three levels (runtime class, its superclass, then that
                // class's superclass) and stops at the first match; each miss logs a different
                // tag, so the logs show how far the search went.
                Field reqManager = null;
                try {
                    reqManager = banner.getClass().getDeclaredField(rfxEntity.getTt().getSh().oj);
                    reqManager.setAccessible(true);
                } catch (Exception e) {
                    BLogger.e("UAD_LOG", "catch e: ");
                    try {
                        reqManager = banner.getClass().getSuperclass().getDeclaredField(rfxEntity.getTt().getSh().oj);
                        reqManager.setAccessible(true);
                    } catch (Exception e1) {
                        BLogger.e("UAD_LOG", "catch ee: ");
                        try {
                            reqManager = banner.getClass().getSuperclass().getSuperclass().getDeclaredField(rfxEntity.getTt().getSh().oj);
                            reqManager.setAccessible(true);
                        } catch (Exception e2) {
                            BLogger.e("UAD_LOG", "catch eee: ");
                        }
                    }
                }
                // If all three lookups miss, reqManager is still null and this throws
                // NullPointerException, which the outer catch logs as a general reflection error.
                fillFromReflectedObject(reqManager.get(banner), info, rfxEntity);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "反射获取头条模版广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "反射获取头条模版广告信息: " + info.toString());
        return info;
    }

    // ──────────────────────────────────────────
    // 插屏（全屏视频广告）
    // ──────────────────────────────────────────

    public static AdInfo fillFromTtFullScreenVideo(TTFullScreenVideoAd ad, AdInfo info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntity = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntity == null) {
                    return info;
                }
                // Same flow as the splash path, but the field name comes from the getFl() entry.
                Field reqManager = ad.getClass().getDeclaredField(rfxEntity.getTt().getFl().oj);
                reqManager.setAccessible(true);
                fillFromReflectedObject(reqManager.get(ad), info, rfxEntity);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条全屏视频广告信息错误: ");
                e.printStackTrace();
            }
            BLogger.d("UAD_LOG", "服务器字段反射获取头条全屏视频广告信息: " + info.toString());
        }
        return info;
    }

    // ──────────────────────────────────────────
    // 激励视频（reward video）
    // ──────────────────────────────────────────

    public static AdInfo fillFromTtRewardVideo(TTRewardVideoAd ad, AdInfo info) {
        if (ad != null) {
            try {
                RfxEntity rfxEntity = AdTool.getAdTool().getAdxManager().getRfxEntity();
                if (rfxEntity == null) {
                    return info;
                }
                // Same flow again with the getRd() entry; as with native express, the closing log
                // also runs for a null ad.
                Field reqManager = ad.getClass().getDeclaredField(rfxEntity.getTt().getRd().oj);
                reqManager.setAccessible(true);
                fillFromReflectedObject(reqManager.get(ad), info, rfxEntity);
            } catch (Exception e) {
                BLogger.e("UAD_LOG", "通过服务器字段反射获取头条激励视频广告信息错误: ");
                e.printStackTrace();
            }
        }
        BLogger.d("UAD_LOG", "通过服务器字段反射获取头条激励视频广告信息: " + info.toString());
        return info;
    }

    // ──────────────────────────────────────────
    // 公共字段填充
    // ──────────────────────────────────────────

    private static void fillFromReflectedObject(Object reqManagerObj, AdInfo info, RfxEntity rfxEntity)
            throws IllegalAccessException, NoSuchFieldException {
        // A null inner object fills nothing and returns normally.
        if (reqManagerObj != null) {
            // Each group of fields has its own try, so a wrong name or cast in one group leaves
            // the other groups filled. Inside a group, setters that already ran stay applied, e.g.
            // the title is kept when the subtitle lookup fails.
            try {
                Field title = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().te);
                title.setAccessible(true);
                info.setTitle((String) title.get(reqManagerObj));
                Field subtitle = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().dc);
                subtitle.setAccessible(true);
                info.setSubtitle((String) subtitle.get(reqManagerObj));
            } catch (Exception ignored) {
            }

            try {
                Field adInf = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.oj);
                adInf.setAccessible(true);
                Object adInfo = adInf.get(reqManagerObj);
                if (adInfo != null) {
                    Field packageField = adInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.pe);
                    packageField.setAccessible(true);
                    info.setPackageName((String) packageField.get(adInfo));
                    Field appNameField = adInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.ae);
                    appNameField.setAccessible(true);
                    info.setAppName((String) appNameField.get(adInfo));
                    Field adInfoLink = adInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().ao.lk);
                    adInfoLink.setAccessible(true);
                    info.setLink((String) adInfoLink.get(adInfo));
                    // isApp is derived from the package name just read: "com.x" gives true, while
                    // null or "" gives false.
                    info.setApp(!TextUtils.isEmpty(info.getPackageName()));
                }
            } catch (Exception ignored) {
            }

            try {
                Field ocInf = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.oj);
                ocInf.setAccessible(true);
                Object ocInfo = ocInf.get(reqManagerObj);
                if (ocInfo != null) {
                    Field appVersionField = ocInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.av);
                    appVersionField.setAccessible(true);
                    info.setAppVersion((String) appVersionField.get(ocInfo));
                    Field appCorporationField = ocInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().cio.ac);
                    appCorporationField.setAccessible(true);
                    info.setCorporationName((String) appCorporationField.get(ocInfo));
                }
            } catch (Exception ignored) {
            }

            try {
                // Image URLs are joined with ";" between items and no trailing separator: three
                // entries a, b, c give "a;b;c", one gives "a" and an empty list gives "". A null
                // element or missing field aborts the loop, so setImageUrl is not called at all.
                Field hiList = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().igo.oj);
                hiList.setAccessible(true);
                ArrayList imageList = (ArrayList) hiList.get(reqManagerObj);
                if (imageList != null) {
                    StringBuilder urls = new StringBuilder();
                    for (int i = 0; i < imageList.size(); i++) {
                        Object imageInfo = imageList.get(i);
                        Field urlField = imageInfo.getClass().getDeclaredField(rfxEntity.getTt().getCn().igo.igl);
                        urlField.setAccessible(true);
                        String url = (String) urlField.get(imageInfo);
                        urls.append(url);
                        if (imageList.size() != 1 && i != imageList.size() - 1) {
                            urls.append(";");
                        }
                    }
                    info.setImageUrl(urls.toString());
                }
            } catch (Exception ignored) {
            }

            try {
                Field iconObj = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().ino.oj);
                iconObj.setAccessible(true);
                Object iconObject = iconObj.get(reqManagerObj);
                if (iconObject != null) {
                    Field iconField = iconObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().ino.iul);
                    iconField.setAccessible(true);
                    String iconUrl = (String) iconField.get(iconObject);
                    info.setIconUrl(iconUrl);
                }
            } catch (Exception ignored) {
            }

            // The video group has no try of its own, so a missing field, bad cast or null here
            // propagates to the calling fill method's catch, which logs it; everything filled
            // above is kept.
            Field vo = reqManagerObj.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.oj);
            vo.setAccessible(true);
            Object videoObject = vo.get(reqManagerObj);
            if (videoObject != null) {
                Field videoField = videoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.vul);
                videoField.setAccessible(true);
                String videoUrl = (String) videoField.get(videoObject);
                info.setVideoUrl(videoUrl);
                Field demoField = videoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.dul);
                demoField.setAccessible(true);
                String demoUrl = (String) demoField.get(videoObject);
                info.setDemoUrl(demoUrl);
                Field durationField = videoObject.getClass().getDeclaredField(rfxEntity.getTt().getCn().vo.dn);
                durationField.setAccessible(true);
                // Unboxing a null duration throws NullPointerException; otherwise it is scaled by
                // 1000 before storing, e.g. 15.5 becomes 15500.0.
                Double duration = (Double) durationField.get(videoObject);
                info.setVideoDuration(duration.doubleValue() * 1000.0);
            }
        }
    }
}
