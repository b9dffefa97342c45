package ad.bridge;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.sigmob.windad.interstitial.WindInterstitialAd;
import com.sigmob.windad.interstitial.WindInterstitialAdRequest;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.union.sdk.UnionFullScreenVideoAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen video ad wrapper over several network ad objects. show dispatches on the ad object
 * held, since several loaders build this wrapper with a blank source.
 */
public class FullScreenAdWrapper implements UnionFullScreenVideoAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
    private UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener adInteractionListener;
    private TTFullScreenVideoAd ttFullScreenVideoAd;
    private KsFullScreenVideoAd ksFullScreenVideoAd;
    /** Baidu's FullScreenVideoAd or Sigmob's WindInterstitialAd. */
    private Object videoAd;
    private WindInterstitialAdRequest windInterstitialAdRequest;

    public FullScreenAdWrapper(KsFullScreenVideoAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksFullScreenVideoAd = ad;
        adInfo = info;
    }

    public FullScreenAdWrapper(TTFullScreenVideoAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttFullScreenVideoAd = ad;
        adInfo = info;
    }

    public FullScreenAdWrapper(AdInfo adInfo, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    public FullScreenAdWrapper(WindInterstitialAd ad, WindInterstitialAdRequest request, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adSource = adSource;
        videoAd = ad;
        windInterstitialAdRequest = request;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * The Baidu or Sigmob ad held, as the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> T getVideoAd() {
        return (T) videoAd;
    }

    public void setVideoAd(FullScreenVideoAd ad) {
        videoAd = ad;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    public UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    /**
     * Binds the KS listener: each event is reported, then passed to the app's listener. A click on
     * a download ad caches its info for the install report; the close asks for one more video ad
     * for the slot.
     */
    private void bindKsListener(KsFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            private long showTime;
            private boolean downloadStart = false;

            @Override
            public void onVideoPlayStart() {
                showTime = System.currentTimeMillis();
                if (adInfo != null) {
                    adInfo.setCacheTime(getCacheTime());
                }
                AdEventReporter.reportAdImpress(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
            }

            @Override
            public void onAdClicked() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    KsAdManager.putAdCache(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (adInteractionListener != null) {
                    adInteractionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AdEventReporter.reportAdComplete(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onVideoComplete();
                }
            }

            @Override
            public void onPageDismiss() {
                AdEventReporter.reportAdClose(adInfo);
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClose();
                }
                if (adInfo != null) {
                    // A bidding slot with a real slot id asks for the real one.
                    List<Long> slotIds = new ArrayList<>();
                    slotIds.add(AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adInfo.getSlotId() && adInfo.getRealSlotId() > 0 ? adInfo.getRealSlotId() : adInfo.getSlotId());
                    AdPreloader.getInstance().preLoadWfVideoAd(0L, slotIds, true);
                }
            }
        });
    }

    /**
     * Binds the TT listener: each event is reported, then passed to the app's listener. A click on
     * a download ad caches its info for the install report; the close asks for one more video ad
     * for the slot.
     */
    private void bindTtListener(TTFullScreenVideoAd ad) {
        ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
            private long showTime;
            private boolean downloadStart = false;

            @Override
            public void onAdShow() {
                showTime = System.currentTimeMillis();
                if (adInfo != null) {
                    adInfo.setCacheTime(getCacheTime());
                }
                AdEventReporter.reportAdImpress(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
                    AdEventReporter.reportDownloadStart(adInfo);
                    AdSdkBridge.cacheAdData(adInfo.getPackageName(), adInfo);
                    downloadStart = true;
                }
                if (adInteractionListener != null) {
                    adInteractionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onVideoComplete() {
                AdEventReporter.reportAdComplete(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onVideoComplete();
                }
            }

            @Override
            public void onSkippedVideo() {
                AdEventReporter.reportAdSkip(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdClose() {
                AdEventReporter.reportAdClose(adInfo);
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClose();
                }
                if (adInfo != null) {
                    // A bidding slot with a real slot id asks for the real one.
                    List<Long> slotIds = new ArrayList<>();
                    slotIds.add(AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adInfo.getSlotId() && adInfo.getRealSlotId() > 0 ? adInfo.getRealSlotId() : adInfo.getSlotId());
                    AdPreloader.getInstance().preLoadWfVideoAd(0L, slotIds, true);
                }
            }
        });
    }

    /**
     * Keeps the listener, then shows the ad object held.
     */
    @Override
    public void show(Activity activity, UnionFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        adInteractionListener = listener;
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
        if (TgAdLoader.channelOf(adSource) != null) {
            TgAdLoader.showAd(activity, TgAdLoader.channelOf(adSource), adInfo);
            return;
        }
    }
}
