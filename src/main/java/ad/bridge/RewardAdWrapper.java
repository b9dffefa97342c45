package ad.bridge;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.mbridge.msdk.out.MBRewardVideoHandler;
import com.sigmob.windad.rewardedVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardedVideo.WindRewardedVideoAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.liquid.adx.sdk.AdTool;
import com.liquid.adx.sdk.LiquidRewardVideoAd;
import com.liquid.union.sdk.UnionRewardVideoAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Reward video ad wrapper over several network ad objects. show dispatches on the ad object
 * held, since several loaders build this wrapper with a blank source.
 */
public class RewardAdWrapper implements UnionRewardVideoAd {

    private AdInfo adInfo;
    private String adSource;
    private long loadTime = 0L;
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
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksRewardVideoAd = ad;
        adInfo = info;
    }

    public RewardAdWrapper(TTRewardVideoAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttRewardVideoAd = ad;
        adInfo = info;
    }

    public RewardAdWrapper(AdInfo adInfo, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    public RewardAdWrapper(WindRewardedVideoAd ad, WindRewardAdRequest request, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adSource = adSource;
        videoAd = ad;
        windRewardAdRequest = request;
    }

    public RewardAdWrapper(MBRewardVideoHandler handler, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "mtg";
        mbRewardVideoHandler = handler;
        adInfo = info;
    }

    public RewardAdWrapper(LiquidRewardVideoAd ad, AdInfo info) {
        this(info, "adx");
        liquidRewardVideoAd = ad;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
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
        return (T) videoAd;
    }

    public void setVideoAd(RewardVideoAd ad) {
        videoAd = ad;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    @Override
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    public UnionRewardVideoAd.RewardAdInteractionListener getAdInteractionListener() {
        return adInteractionListener;
    }

    /**
     * Binds the KS listener: each event is reported, then passed to the app's listener. A click on
     * a download ad caches its info for the install report; the close asks for one more video ad
     * for the slot.
     */
    private void bindKsListener(KsRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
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
            public void onRewardVerify() {
                AdEventReporter.reportAdReward(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onRewardVerify(true, 0, "");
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
     * The ADX ad's listener: each event is reported, then passed to the app's listener; the close
     * asks for one more video ad for the slot.
     */
    private LiquidRewardVideoAd.AdInteractionListener liquidListener() {
        return new LiquidRewardVideoAd.AdInteractionListener() {
            private long showTime;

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
            public void onAdClick() {
                AdEventReporter.reportAdClick(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdVideoBarClick();
                }
            }

            @Override
            public void onReward() {
                AdEventReporter.reportAdReward(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onRewardVerify(true, 0, "");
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
            public void onAdClose() {
                AdEventReporter.reportAdClose(adInfo);
                AdEventReporter.reportAdExposure(adInfo, System.currentTimeMillis() - showTime);
                if (adInteractionListener != null) {
                    adInteractionListener.onAdClose();
                }
                if (adInfo != null) {
                    List<Long> slotIds = new ArrayList<>();
                    slotIds.add(AdTool.getAdTool().getAdxManager().getBiddingSlotId() == adInfo.getSlotId() && adInfo.getRealSlotId() > 0 ? adInfo.getRealSlotId() : adInfo.getSlotId());
                    AdPreloader.getInstance().preLoadWfVideoAd(0L, slotIds, true);
                }
            }
        };
    }

    /**
     * Binds the TT listener: each event is reported, then passed to the app's listener. A click on
     * a download ad caches its info for the install report; the close asks for one more video ad
     * for the slot.
     */
    private void bindTtListener(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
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
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                AdEventReporter.reportAdReward(adInfo);
                if (adInteractionListener != null) {
                    adInteractionListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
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
    public void show(Activity activity, UnionRewardVideoAd.RewardAdInteractionListener listener) {
        adInteractionListener = listener;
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
        if (TgAdLoader.channelOf(adSource) != null) {
            TgAdLoader.showAd(activity, TgAdLoader.channelOf(adSource), adInfo);
            return;
        }
    }
}
