/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): one loaded feed ad. Its material is a
 * JSON record made from the unit id, held where the project reads it by reflection (field "a", then
 * the model's field "y"). The app lays out its own view and registers it: the SDK then reports the
 * exposure (posted to the main looper) and each click on that view.
 */
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeResponse {

    private final Model a;

    NativeResponse(String unitId) {
        a = new Model(unitId);
    }

    public String getAppPackage() {
        return a.y.optString("apk_name");
    }

    /** Binds the ad to the app's view: posts the exposure, and passes the view's clicks on. */
    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        view.setOnClickListener(v -> listener.onAdClick());
        new Handler(Looper.getMainLooper()).post(listener::onADExposed);
    }

    public interface AdInteractionListener {
        void onADExposed();

        void onAdClick();
    }

    /** The ad's data model: its material as a JSON record in field "y". */
    static class Model {
        private final JSONObject y = new JSONObject();

        Model(String unitId) {
            String base = "https://ads.example.com/baidu/" + unitId;
            try {
                y.put("tit", "Baidu feed ad " + unitId);
                y.put("desc", "Feed ad of unit " + unitId);
                y.put("apk_name", "com.example.baidu.u" + unitId);
                y.put("appname", "Baidu app " + unitId);
                y.put("curl", base + "/landing");
                y.put("w_picurl", base + "/image.jpg");
                y.put("vurl", base + "/video.mp4");
                y.put("duration", 15);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
