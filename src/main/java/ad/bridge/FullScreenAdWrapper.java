/*
 * Wraps a full-screen video ad from one of several networks and routes its playback events to
 * reporting and to the app's listener. show keeps the listener, resets the show state, and either
 * binds a listener and plays a TT or KS ad here, or hands a Baidu or Sigmob ad to its helper, or a
 * TG source to TgAdLoader. shown, clicked, completed and closed are package-visible so the TG
 * loader's listener can drive them as well. Each one reports the event first, then passes it on.
 * shown must come before closed, because closed measures the exposure from the time shown stamps.
 */
package ad.bridge;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.liquid.union.sdk.UnionFullScreenVideoAd;

import java.util.function.BiConsumer;

/**
 * Full-screen video ad wrapper over several network ad objects. show dispatches on the ad object
 * held, since several loaders build this wrapper with a blank source.
 */
public class FullScreenAdWrapper extends AdWrapper implements UnionFullScreenVideoAd {

    private UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private KsFullScreenVideoAd ksFullScreenVideoAd;
    /** Baidu's FullScreenVideoAd or Sigmob's WindInterstitialAd. */
    private Object videoAd;
    /**
     * Kept only to be passed back to SigmobAds.showInterstitial together with the ad.
     */
    private WindInterstitialAdRequest windInterstitialAdRequest;

    public FullScreenAdWrapper(KsFullScreenVideoAd ad, AdInfo info) {
        super(info, "ks");
        ksFullScreenVideoAd = ad;
    }

    public FullScreenAdWrapper(TTFullScreenVideoAd ad, AdInfo info) {
        super(info, "tt");
        ttFullScreenVideoAd = ad;
    }

    /**
     * Holds no ad object, so show can only reach TG through adSource, or Baidu once setVideoAd has
     * been called.
     */
    public FullScreenAdWrapper(AdInfo adInfo, String adSource) {
        super(adInfo, adSource);
    }

    /**
     * The info is null here, so reportVideoShow skips the cache time and reportClick skips the
     * download-start branch.
     */
    public FullScreenAdWrapper(WindInterstitialAd ad, WindInterstitialAdRequest request, String adSource) {
        super(null, adSource);
        videoAd = ad;
        windInterstitialAdRequest = request;
    }

    /**
     * The Baidu or Sigmob ad held, as the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> T getVideoAd() {
        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller
        // assigns the result, not in this method.
        return (T) videoAd;
    }

    /**
     * Replaces any Sigmob ad held, since both kinds of ad share the single videoAd field.
     */
    public void setVideoAd(FullScreenVideoAd ad) {
        videoAd = ad;
    }

    public UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    // The events of the listeners bound below and of the TG loader's listener: each is reported,
    // then passed to the app's listener.

    void shown() {
        // Stamps showTime as well as reporting, which closed then relies on.
        reportVideoShow();
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }

    void clicked(BiConsumer<String, AdInfo> installCache) {
        reportClick(installCache);
        if (adInteractionListener != null) {
            adInteractionListener.onAdVideoBarClick();
        }
    }

    void completed() {
        AdEventReporter.reportAdComplete(adInfo);
        if (adInteractionListener != null) {
            adInteractionListener.onVideoComplete();
        }
    }

    /**
     * The close also asks for one more video ad for the slot.
     */
    void closed() {
        AdEventReporter.reportAdClose(adInfo);
        // Exposure is the close time minus showTime: an ad shown at 10,000 ms and closed at 25,000
        // ms reports 15,000.
        AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
        if (adInteractionListener != null) {
            adInteractionListener.onAdClose();
        }
        // Runs after the app's listener has been told of the close.
        AdPreloader.preloadAfterClose(adInfo);
    }

    private void bindKsListener(KsFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onVideoPlayStart() {
                shown();
            }

            @Override
            public void onAdClicked() {
                clicked(KsAdManager::putAdCache);
            }

            @Override
            public void onVideoPlayEnd() {
                completed();
            }

            @Override
            public void onPageDismiss() {
                closed();
            }
        });
    }

    private void bindTtListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onAdVideoBarClick() {
                clicked(AdSdkBridge::cacheAdData);
            }

            @Override
            public void onVideoComplete() {
                completed();
            }

            @Override
            public void onSkippedVideo() {
                // Only the TT listener reports skips; the KS listener bound above has no skip
                // event.
                AdEventReporter.reportAdSkip(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose() {
                closed();
            }
        });
    }

    /**
     * Keeps the listener, then shows the ad object held.
     */
    @Override
    public void show(Activity activity, UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        adInteractionListener = listener;
        startShow();
        // The checks run in a fixed order (TT, KS, Baidu, Sigmob, then TG), and the first ad
        // object held wins.
        if (ttFullScreenVideoAd != null) {
            bindTtListener(ttFullScreenVideoAd);
            ttFullScreenVideoAd.showFullScreenVideoAd(activity);
            return;
        }
        if (ksFullScreenVideoAd != null) {
            bindKsListener(ksFullScreenVideoAd);
            ksFullScreenVideoAd.showFullScreenVideoAd(activity, null);
            return;
        }
        if (videoAd instanceof FullScreenVideoAd) {
            BaiduAds.showFullScreenAd((FullScreenVideoAd) videoAd);
            return;
        }
        if (videoAd instanceof WindInterstitialAd) {
            SigmobAds.showInterstitial((WindInterstitialAd) videoAd, windInterstitialAdRequest, activity);
            return;
        }
        // A null channel means the source is not a TG one. If nothing matches here, nothing is
        // shown and the listener gets no event.
        if (TgAdLoader.channelOf(adSource) != null) {
            TgAdLoader.showAd(activity, TgAdLoader.channelOf(adSource), adInfo);
            return;
        }
    }
}
