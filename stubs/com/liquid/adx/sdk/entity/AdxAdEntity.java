/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): one ad of an ADX answer, as whoever plays the
 * mediation SDK sets it up for a slot id (AdxManager.setAdxAds). The payload is empty or "ownflow"
 * for an ad of the ADX itself, else it names the backup source; a reward ad may carry a backup
 * list; title and app flag are its material.
 */
package com.liquid.adx.sdk.entity;

import java.util.List;

public class AdxAdEntity {

    private String payload;
    private String extraInfo;
    private List<String> adxBackupList;
    private String title;
    private boolean app;

    public String getPayload() {
        return payload;
    }

    public AdxAdEntity setPayload(String payload) {
        this.payload = payload;
        return this;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public AdxAdEntity setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public List<String> getAdxBackupList() {
        return adxBackupList;
    }

    public AdxAdEntity setAdxBackupList(List<String> adxBackupList) {
        this.adxBackupList = adxBackupList;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AdxAdEntity setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isApp() {
        return app;
    }

    public AdxAdEntity setApp(boolean app) {
        this.app = app;
        return this;
    }
}
