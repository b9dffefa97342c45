/*
 * Stand-in for the GDT ad SDK (com.qq.e): an ad's price (plain default eCPM) and the win / loss
 * notices the app sends for it, kept on the ad as sent.
 */
package com.qq.e.comm.ad;

public abstract class BiddingAd extends AdObject {

    private String winPrice;
    private Integer lossPrice;
    private int lossReason;

    protected BiddingAd(Object model) {
        super(model);
    }

    public int getECPM() {
        return Ads.ECPM;
    }

    public String getECPMLevel() {
        return Ads.ECPM_LEVEL;
    }

    public void sendWinNotification(String price) {
        winPrice = price;
    }

    public void sendLossNotification(int price, int reason, String adnId) {
        lossPrice = price;
        lossReason = reason;
    }

    /** Price of the last win notice; null before one. */
    public String getWinPrice() {
        return winPrice;
    }

    /** Price of the last loss notice; null before one. */
    public Integer getLossPrice() {
        return lossPrice;
    }

    public int getLossReason() {
        return lossReason;
    }
}
