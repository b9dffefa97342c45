/*
 * Wraps one splash ad from one of several network SDKs behind the UnionSplashAd interface, picking
 * the active SDK object by the adSource string. Construction records the load time, which drives
 * both the reported cache age and the validity window. render puts the ad's view into a caller's
 * container and binds SDK callbacks that report click, impression, skip and time-over events
 * through AdEventReporter before forwarding them to the caller's InteractionListener. Set the
 * listener before calling render, because each callback reads it when it fires.
 */
package ad.bridge;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.liquid.adx.sdk.LiquidSplashAd;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.UnionSplashAd;
import com.liquid.union.sdk.utils.UnionActivityUtils;
import com.qq.e.ads.splash.SplashAD;

import java.util.concurrent.atomic.AtomicInteger;

public class UnionSplashAdImpl implements UnionSplashAd {

    private TTSplashAd ttSplashAd;
    private KsSplashScreenAd ksSplashAd;
    private LiquidSplashAd liquidAd;
    private AdInfo adInfo;
    private SplashAD gdtSplashAd;
    private InteractionListener interactionListener;
    private long loadTime = 0L;
    /**
     * Selects the render branch; the constructors set it to "tt" or "ks", or to the value passed
     * in.
     */
    private String adSource;
    private static AtomicInteger adShowCount = new AtomicInteger(0);
    private static AtomicInteger adLoadCount = new AtomicInteger(0);

    public UnionSplashAdImpl(TTSplashAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "tt";
        ttSplashAd = ad;
        adInfo = info;
    }

    public UnionSplashAdImpl(KsSplashScreenAd ad, AdInfo info) {
        loadTime = System.currentTimeMillis();
        adSource = "ks";
        ksSplashAd = ad;
        adInfo = info;
    }

    /**
     * Used when no SDK object exists yet; a GDT ad can be attached later through setSplashAd.
     */
    public UnionSplashAdImpl(AdInfo adInfo, String adSource) {
        loadTime = System.currentTimeMillis();
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    @Override
    public AdInfo getAdInfo() {
        return adInfo;
    }

    @Override
    public String getCacheTime() {
        // Integer seconds since construction. Example: 95,400 ms elapsed gives "95".
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    @Override
    public String getCpm() {
        if (adInfo != null) {
            return adInfo.getCpm();
        }
        return "0";
    }

    @Override
    public InteractionListener getInteractionListener() {
        return interactionListener;
    }

    @Override
    public com.qq.e.ads.splash.SplashAD getSplashAD() {
        return gdtSplashAd;
    }

    @Override
    public TTSplashAd getTTSplashAd() {
        return ttSplashAd;
    }

    @Override
    public String getWfSort() {
        if (adInfo == null) {
            return "";
        }
        return adInfo.getWfSort();

    }

    @Override
    public boolean isValid() {
        // Uses the AdInfo's valid time when it is positive, otherwise 10 * 60 * 1000 = 600,000 ms
        // (ten minutes). Example: an ad checked nine minutes after loading with no valid time set
        // is still valid.
        long validTime = (adInfo != null && adInfo.getValidTime() > 0) ? adInfo.getValidTime() : 10 * 60 * 1000;
        BLogger.d("UAD_LOG", "isValid time= " + validTime);
        return System.currentTimeMillis() - loadTime < validTime;
    }

    @Override
    public boolean render(ViewGroup adContainer) {
        if (adContainer == null) {
            return false;
        }
        if ("adx".equalsIgnoreCase(adSource) && liquidAd != null) {
            bindLiquidListener(liquidAd, interactionListener);
            // Clearing the container first keeps a previous splash view from staying underneath
            // the new one.
            adContainer.removeAllViews();
            adContainer.addView(liquidAd.getView());
            return true;
        } else if ("tt".equalsIgnoreCase(adSource) && ttSplashAd != null) {
            AdEventReporter.reportAdShow(adInfo);
            bindTtListener(ttSplashAd, interactionListener);
            adContainer.removeAllViews();
            adContainer.addView(ttSplashAd.getSplashView());
            return true;
        } else if ("gdt".equalsIgnoreCase(adSource) && gdtSplashAd != null) {
            AdEventReporter.reportAdShow(adInfo);
            AdBridge.showSplash(adContainer, gdtSplashAd);
            return true;
        } else if ("ks".equalsIgnoreCase(adSource) && ksSplashAd != null) {
            AdEventReporter.reportAdShow(adInfo);
            adContainer.removeAllViews();
            // The KS view is built against the activity UnionActivityUtils reports as current, and
            // its callbacks are bound at creation.
            View view = ksSplashAd.getView(UnionActivityUtils.getInstance().getCurrentActivity(), new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdEventReporter.reportAdClick(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdClick(null);
                    }
                }

                @Override
                public void onAdShowStart() {
                    AdEventReporter.reportAdImpress(adInfo);
                    if (interactionListener != null) {
                        interactionListener.onAdShow(null);
                    }
                }

                @Override
                public void onAdShowEnd() {
                    if (interactionListener != null) {
                        interactionListener.onAdTimeOver();
                    }
                }

                // A KS display error is passed to the caller as a skip, so the caller can leave
                // the splash screen.
                @Override
                public void onAdShowError(int code, String extra) {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onSkippedAd() {
                    if (interactionListener != null) {
                        interactionListener.onAdSkip();
                    }
                }

                @Override
                public void onDownloadTipsDialogShow() {

                }

                @Override
                public void onDownloadTipsDialogDismiss() {

                }

                @Override
                public void onDownloadTipsDialogCancel() {

                }
            });
            // Fills the container, since the KS view is added without layout params from the SDK.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(view);
            return true;
        }
        return false;
    }

    @Override
    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    @Override
    public void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setSplashAd(com.qq.e.ads.splash.SplashAD ad) {
        gdtSplashAd = ad;
    }

    @Override
    public String source() {
        if (adInfo == null) {
            return null;
        }
        return adInfo.getSource();
    }

    /**
     * Takes the listener as a parameter, so later changes to the field do not reach an already
     * bound TT ad; adInfo is read from the field when each callback fires.
     */
    private void bindTtListener(TTSplashAd ttAd, final InteractionListener interactionListener) {
        if (ttAd == null) return;

        ttAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                AdEventReporter.reportAdClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d("UAD_LOG", "TYPE=" + type);
                AdEventReporter.reportAdImpress(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdSkip() {
                AdEventReporter.reportAdSkip(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                AdEventReporter.reportAdTimeOver(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            }
        });
        // A download listener is attached only for download-type ads.
        if (ttAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ttAd.setDownloadListener(new TTAppDownloadListener() {
                // These per-listener flags make the download start and finish reports fire at most
                // once, even when the SDK repeats the callbacks.
                private boolean activeReported = false;
                private boolean finishedReported = false;

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    if (!activeReported) {
                        Log.d("UAD_LOG", "头条开屏广告下载开始");
                        AdEventReporter.reportDownloadStart(adInfo);
                        activeReported = true;
                    }
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    Log.d("UAD_LOG", "头条开屏广告下载出错");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    if (!finishedReported) {
                        Log.d("UAD_LOG", "头条开屏广告下载完成");
                        AdEventReporter.reportInstallStart(adInfo);
                        if (adInfo != null) {
                            String packageName = adInfo.getPackageName();
                            Log.d("UAD_LOG", "准备安装头条开屏广告 " + packageName);
                            // Caches the ad data by package name so a later install can be matched
                            // back to this ad.
                            AdSdkBridge.cacheAdData(packageName, adInfo);
                        }
                        finishedReported = true;
                    }

                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                }

                @Override
                public void onIdle() {

                }

                @Override
                public void onInstalled(String fileName, String appName) {

                }
            });
        }

    }

    /**
     * Only forwards callbacks to the caller; no AdEventReporter events are sent from this path.
     */
    private void bindLiquidListener(LiquidSplashAd splashAd, final InteractionListener interactionListener) {
        if (splashAd == null) return;

        splashAd.setInteractionListener(new LiquidSplashAd.InteractionListener() {
            @Override
            public void onAdClick(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdClick(view);
                }
            }

            @Override
            public void onAdShow(View view) {
                if (interactionListener != null) {
                    interactionListener.onAdShow(view);
                }
            }

            @Override
            public void onAdSkip() {
                if (interactionListener != null) {
                    interactionListener.onAdSkip();
                }
            }

            @Override
            public void onAdTimeOver() {
                if (interactionListener != null) {
                    interactionListener.onAdTimeOver();
                }
            }
        });
    }
}
