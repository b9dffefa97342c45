/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the material of a loaded video ad, made
 * from the unit id. The field names and types are the ones the project reads by reflection.
 */
package com.baidu.mobads.sdk.api;

class AdObject {
    /** Title. */
    private final String k;
    /** Package name of the advertised app. */
    private final String u;
    /** App name. */
    private final String j;
    /** Landing page link. */
    private final String A;
    /** Image URL. */
    private final String m;
    /** Icon URL. */
    private final String l;
    /** Video URL. */
    private final String v;
    /** Video duration in seconds. */
    private final Integer H;

    AdObject(String unitId) {
        String base = "https://ads.example.com/baidu/" + unitId;
        k = "Baidu ad " + unitId;
        u = "com.example.baidu.u" + unitId;
        j = "Baidu app " + unitId;
        A = base + "/landing";
        m = base + "/image.jpg";
        l = base + "/icon.png";
        v = base + "/video.mp4";
        H = 15;
    }
}
