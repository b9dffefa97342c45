/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): what every loaded ad shares. Each ad is
 * an app ad (its Material names an app to download); its extra info carries a request id of its
 * own and the code id as tag. Each kind of ad keeps its Material in the field the project reads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

abstract class TtAd {

    final Context context;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    TtAd(Context context, AdSlot adSlot) {
        this.context = context;
        mediaExtraInfo.put("request_id", UUID.randomUUID().toString());
        mediaExtraInfo.put("tag_id", adSlot.codeId);
        mediaExtraInfo.put("pro_type", 0);
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_DOWNLOAD;
    }

    public Map<String, Object> getMediaExtraInfo() {
        return mediaExtraInfo;
    }

    /** Delivers an SDK callback on the main looper. */
    void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
