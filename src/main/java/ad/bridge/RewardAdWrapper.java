/*
 * Holds one rewarded video from one of several ad networks and turns that network's callbacks into
 * reports and calls on the app's listener. A constructor or setter stores the network object. show
 * stores the listener, binds a listener where the wrapper builds one, and starts playback through
 * the first non-null object in a fixed order. The package-level event methods report each event
 * before passing it on, so an event that arrives while the app's listener is null is still
 * reported but goes nowhere.
 */
package ad.bridge;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.liquid.adx.sdk.LiquidRewardVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.function.BiConsumer;

/**
 * Reward video ad wrapper over several network ad objects. show dispatches on the ad object
 * held, since several loaders build this wrapper with a blank source.
 */
public class RewardAdWrapper extends AdWrapper implements UnionRewardVideoAd {

    private UnionRewardVideoAd.RewardAdInteractionListener adInteractionListener;
    private TTRewardVideoAd ttRewardVideoAd;
    private KsRewardVideoAd ksRewardVideoAd;
    /** Baidu's RewardVideoAd or Sigmob's WindRewardedVideoAd. */
    private Object videoAd;
    private WindRewardAdRequest windRewardAdRequest;
    private MBRewardVideoHandler mbRewardVideoHandler;
    private LiquidRewardVideoAd liquidRewardVideoAd;
    private RewardVideoAD rewardVideoAD;

    public RewardAdWrapper(KsRewardVideoAd ad, AdInfo info) {
        super(info, "ks");
        ksRewardVideoAd = ad;
    }

    public RewardAdWrapper(TTRewardVideoAd ad, AdInfo info) {
        super(info, "tt");
        ttRewardVideoAd = ad;
    }

    public RewardAdWrapper(AdInfo adInfo, String adSource) {
        super(adInfo, adSource);
    }

    /**
     * This wrapper gets no AdInfo, so adInfo stays null; the request is kept because
     * SigmobAds.showRewardVideo needs it at show time.
     */
    public RewardAdWrapper(WindRewardedVideoAd ad, WindRewardAdRequest request, String adSource) {
        super(null, adSource);
        videoAd = ad;
        windRewardAdRequest = request;
    }

    public RewardAdWrapper(MBRewardVideoHandler handler, AdInfo info) {
        super(info, "mtg");
        mbRewardVideoHandler = handler;
    }

    public RewardAdWrapper(LiquidRewardVideoAd ad, AdInfo info) {
        super(info, "adx");
        liquidRewardVideoAd = ad;
    }

    public RewardVideoAD getRewardVideoAD() {
        return rewardVideoAD;
    }

    public void setRewardVideoAD(RewardVideoAD ad) {
        rewardVideoAD = ad;
    }

    /**
     * The Baidu or Sigmob ad held, as the type the caller expects.
     */
    @SuppressWarnings("unchecked")
    public <T> T getVideoAd() {
        // The cast is unchecked: asking for the wrong type compiles but throws ClassCastException
        // where the result is assigned.
        return (T) videoAd;
    }

    /**
     * Only the Baidu type can be set here; the Sigmob ad comes in through its constructor.
     */
    public void setVideoAd(RewardVideoAd ad) {
        videoAd = ad;
    }

    public UnionRewardVideoAd.RewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    // The events of the listeners bound below and of the TG and Mintegral loaders' listeners: each
    // is reported, then passed to the app's listener.

    void shown() {
        reportVideoShow();
        if (adInteractionListener != null) {
            adInteractionListener.onAdShow();
        }
    }

    /**
     * installCache is the network's hook passed on to reportClick; the ADX listener passes null.
     */
    void clicked(BiConsumer<String, AdInfo> installCache) {
        reportClick(installCache);
        if (adInteractionListener != null) {
            adInteractionListener.onAdVideoBarClick();
        }
    }

    /**
     * Listeners whose callback carries no reward details (KS, ADX) pass true, 0 and "" here.
     */
    void rewarded(boolean rewardVerify, int rewardAmount, String rewardName) {
        AdEventReporter.reportAdReward(adInfo);
        if (adInteractionListener != null) {
            adInteractionListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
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
        // Exposure is the time since showTime: shown at 10000 ms and closed at 25000 ms gives
        // 15000. The preload runs after the app's onAdClose, so the app sees the close before a
        // new load starts.
        AdEventReporter.reportAdClose(adInfo);
        AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
        if (adInteractionListener != null) {
            adInteractionListener.onAdClose();
        }
        AdPreloader.preloadAfterClose(adInfo);
    }

    private void bindKsListener(KsRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onVideoPlayStart() {
                shown();
            }

            @Override
            public void onAdClicked() {
                // KS clicks cache through KsAdManager, TT clicks through AdSdkBridge.
                clicked(KsAdManager::putAdCache);
            }

            @Override
            public void onRewardVerify() {
                rewarded(true, 0, "");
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

    /**
     * A new listener object is built at each show; its callbacks go to the same helpers as the
     * bound listeners.
     */
    private LiquidRewardVideoAd.AdInteractionListener liquidListener() {
        return new LiquidRewardVideoAd.AdInteractionListener() {
            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onAdClick() {
                clicked(null);
            }

            @Override
            public void onReward() {
                rewarded(true, 0, "");
            }

            @Override
            public void onVideoComplete() {
                completed();
            }

            @Override
            public void onAdClose() {
                closed();
            }
        };
    }

    private void bindTtListener(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                shown();
            }

            @Override
            public void onAdVideoBarClick() {
                clicked(AdSdkBridge::cacheAdData);
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                rewarded(rewardVerify, rewardAmount, rewardName);
            }

            @Override
            public void onVideoComplete() {
                completed();
            }

            // Skip has no shared helper, since no other listener here forwards a skip, so it is
            // reported and passed on inline.
            @Override
            public void onSkippedVideo() {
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
    public void show(Activity activity, UnionRewardVideoAd.RewardAdInteractionListener listener) {
        // The listener is stored before startShow and before any bind, so events fired as playback
        // starts can reach it.
        adInteractionListener = listener;
        startShow();
        // The first match wins, so a GDT ad set through setRewardVideoAD takes priority over any
        // other object this wrapper holds.
        if (rewardVideoAD != null) {
            // The GDT loader's listener reports and passes the events on.
            AdBridge.showRewardVideo(rewardVideoAD);
            return;
        }
        if (ttRewardVideoAd != null) {
            bindTtListener(ttRewardVideoAd);
            ttRewardVideoAd.showRewardVideoAd(activity);
            return;
        }
        if (ksRewardVideoAd != null) {
            bindKsListener(ksRewardVideoAd);
            ksRewardVideoAd.showRewardVideoAd(activity, null);
            return;
        }
        // instanceof tells apart the two types videoAd may hold; a null videoAd matches neither.
        if (videoAd instanceof RewardVideoAd) {
            BaiduAds.showRewardAd((RewardVideoAd) videoAd);
            return;
        }
        if (videoAd instanceof WindRewardedVideoAd) {
            SigmobAds.showRewardVideo((WindRewardedVideoAd) videoAd, windRewardAdRequest, activity);
            return;
        }
        if (mbRewardVideoHandler != null) {
            MintegralAdLoader.showMintegralRewardVideoAd(mbRewardVideoHandler);
            return;
        }
        if (liquidRewardVideoAd != null) {
            // The ADX loader reports nothing, so ad_show goes out as the ad is shown.
            AdEventReporter.reportAdShow(adInfo);
            liquidRewardVideoAd.show(activity, liquidListener());
            return;
        }
        // TG comes last because it is known only from adSource; when channelOf gives null here
        // too, show has stored the listener and returns without playing anything.
        if (TgAdLoader.channelOf(adSource) != null) {
            TgAdLoader.showAd(activity, TgAdLoader.channelOf(adSource), adInfo);
            return;
        }
    }
}
