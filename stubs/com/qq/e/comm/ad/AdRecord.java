/*
 * Stand-in for the GDT ad SDK (com.qq.e): the material of an ad, made from its unit id. The names
 * and types are the ones the project reads by reflection: "a1" (the ad's format, an enum), "V0"
 * (landing page) and, in the superclass, "K" (the ad's JSON record).
 */
package com.qq.e.comm.ad;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdRecord extends AdRecordBase {

    public enum Format { BANNER, NATIVE_EXPRESS, NATIVE_UNIFIED, INTERSTITIAL, REWARD_VIDEO, SPLASH }

    private final Format a1;
    private final String V0;

    public AdRecord(String unitId, Format format) {
        super(material(unitId));
        a1 = format;
        V0 = "https://ads.example.com/gdt/" + unitId + "/landing";
    }

    /** The ad's JSON record: title, app (package, name, link), image, video and its length. */
    public static JSONObject material(String unitId) {
        String base = "https://ads.example.com/gdt/" + unitId;
        try {
            JSONObject ext = new JSONObject()
                    .put("pkg_name", "com.example.gdt.u" + unitId)
                    .put("appname", "GDT app " + unitId)
                    .put("pkgurl", base + "/app.apk");
            return new JSONObject()
                    .put("desc", "GDT ad " + unitId)
                    .put("ext", ext)
                    .put("real_adtype", Ads.PATTERN_TYPE)
                    .put("corporation_name", "Example Ads")
                    .put("img", base + "/image.jpg")
                    .put("video", base + "/video.mp4")
                    .put("video_duration", Ads.VIDEO_SECONDS)
                    .put("appcategoryname", "tools");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

/** Holds the ad's JSON record in "K". */
abstract class AdRecordBase {

    private final JSONObject K;

    AdRecordBase(JSONObject record) {
        K = record;
    }
}
