/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): init and the load manager. A scene with a position id
 * above zero fills (one ad, or adNum for the list formats) with material made from that id; any other
 * answers onError. Every answer is posted to the main looper.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

public class KsAdSDK {

    /** Error code of a request that gets no ad. */
    static final int ERROR_NO_AD = 40001;

    private static final KsLoadManager LOAD_MANAGER = new LoadManager();
    private static Context context;

    /**
     * The config is ignored here, so a missing or wrong app id goes unnoticed, whereas the real
     * SDK's init takes its app id from the config.
     */
    public static void init(Context appContext, SdkConfig config) {
        context = appContext.getApplicationContext();
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }

    /** The application context given to init. */
    static Context getContext() {
        return context;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The response for one ad of the given position: an app download ad with its material. */
    static AdTemplate material(long posId) {
        String base = "https://cdn.ks.example/" + posId;
        AdInfo info = new AdInfo();
        info.adBaseInfo.adDescription = "KS ad " + posId;
        info.adBaseInfo.appPackageName = "com.example.ks" + posId;
        info.adBaseInfo.appName = "KS app " + posId;
        info.adBaseInfo.appCategory = "app";
        info.adBaseInfo.appVersion = "1.0";
        info.adBaseInfo.corporationName = "KS advertiser";
        info.adBaseInfo.appIconUrl = base + "/icon.png";
        info.adBaseInfo.adOperationType = 1;
        info.adBaseInfo.creativeId = posId;
        info.adConversionInfo.appDownloadUrl = base + "/app.apk";
        info.adConversionInfo.deeplinkUrl = "ksad://open/" + posId;
        AdInfo.AdMaterialInfo.MaterialFeature feature = new AdInfo.AdMaterialInfo.MaterialFeature();
        feature.coverUrl = base + "/cover.jpg";
        feature.materialUrl = base + "/video.mp4";
        feature.videoDuration = 15;
        feature.photoId = posId;
        feature.webpCoverUrl = base + "/cover.webp";
        info.adMaterialInfo.materialFeatureList.add(feature);
        info.advertiserInfo.rawUserName = "KS advertiser";
        info.advertiserInfo.userId = posId;
        AdTemplate template = new AdTemplate();
        template.adInfoList.add(info);
        return template;
    }

    /**
     * Fill here rests on the position id alone, with no network request, whereas the real SDK asks
     * its ad server, which may answer no ad for any id.
     */
    private static boolean fills(KsScene scene) {
        return scene.getPosId() > 0;
    }

    private static String noAd(KsScene scene) {
        return "no ad for position " + scene.getPosId();
    }

    private static final class LoadManager implements KsLoadManager {

        @Override
        public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd(material(scene.getPosId())));
                }
                listener.onFeedAdLoad(ads);
            });
        }

        @Override
        public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                List<KsFullScreenVideoAd> ads = new ArrayList<>();
                ads.add(new KsFullScreenVideoAd(material(scene.getPosId())));
                listener.onFullScreenVideoAdLoad(ads);
            });
        }

        @Override
        public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                List<KsInterstitialAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsInterstitialAd(material(scene.getPosId())));
                }
                listener.onInterstitialAdLoad(ads);
            });
        }

        @Override
        public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                List<KsRewardVideoAd> ads = new ArrayList<>();
                ads.add(new KsRewardVideoAd(material(scene.getPosId())));
                listener.onRewardVideoAdLoad(ads);
            });
        }

        @Override
        public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                // The count is fixed at one in this stub, whatever the request asked for.
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(material(scene.getPosId())));
            });
        }

        @Override
        public void loadDrawAd(final KsScene scene, final DrawAdListener listener) {
            post(() -> {
                if (!fills(scene)) {
                    listener.onError(ERROR_NO_AD, noAd(scene));
                    return;
                }
                List<KsDrawAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsDrawAd(material(scene.getPosId())));
                }
                listener.onDrawAdLoad(ads);
            });
        }
    }
}
