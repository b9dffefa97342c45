package com.liquid.box;

import android.app.Application;
import android.content.Context;

import ad.bridge.AppConfig;
import ad.bridge.AppHelper;

/**
 * The app's Application. At start it sets the context holders, then requests the config and the
 * behaviour config.
 */
public class BaseApplication extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppHelper.getInstance().init(this);
        AppConfig.requestConfig();
        AppConfig.requestBehaviorConfig(null);
    }
}
