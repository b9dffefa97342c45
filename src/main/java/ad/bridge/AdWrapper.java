package ad.bridge;

import java.util.function.BiConsumer;

/**
 * What every ad wrapper keeps (the ad's info, its network, its load and show times) and the
 * reports its network listeners share.
 */
abstract class AdWrapper {

    AdInfo adInfo;
    String adSource;
    long loadTime = System.currentTimeMillis();
    /** When the ad was shown, for the exposure reported at its close. */
    long showTime;
    /** Set once a click of this show has reported the download start. */
    private boolean downloadStart;

    AdWrapper(AdInfo adInfo, String adSource) {
        this.adInfo = adInfo;
        this.adSource = adSource;
    }

    public AdInfo getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    /**
     * Age since construction in whole seconds, truncated.
     */
    public String getCacheTime() {
        return "" + (System.currentTimeMillis() - loadTime) / 1000L;
    }

    /**
     * Starts a show or render: as for a newly bound network listener, nothing is shown or
     * downloading yet.
     */
    void startShow() {
        showTime = 0L;
        downloadStart = false;
    }

    /**
     * Reports the show of a video ad: its cache time, then the impression.
     */
    void reportVideoShow() {
        showTime = System.currentTimeMillis();
        if (adInfo != null) {
            adInfo.setCacheTime(getCacheTime());
        }
        AdEventReporter.reportAdImpress(adInfo);
    }

    /**
     * Reports a click. The first on a download ad also reports the download start and hands the
     * info to the network's install cache (null: a network without one).
     */
    void reportClick(BiConsumer<String, AdInfo> installCache) {
        AdEventReporter.reportAdClick(adInfo);
        if (installCache != null && adInfo != null && adInfo.isDownloadAd() && !downloadStart) {
            AdEventReporter.reportDownloadStart(adInfo);
            installCache.accept(adInfo.getPackageName(), adInfo);
            downloadStart = true;
        }
    }
}
