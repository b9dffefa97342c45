/*
 * Stand-in for the Sigmob ad SDK (com.sigmob.windad): the start options (app id and app key).
 */
package com.sigmob.windad;

public class WindAdOptions {

    private final String appId;
    private final String appKey;

    /**
     * @param option a switch the project passes as true; the stand-in does not use it
     */
    public WindAdOptions(String appId, String appKey, boolean option) {
        this.appId = appId;
        this.appKey = appKey;
    }

    String getAppId() {
        return appId;
    }

    String getAppKey() {
        return appKey;
    }
}
