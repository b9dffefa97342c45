/*
 * Stand-in for the ad-mediation SDK (com.liquid.adx): the SDK's entry point. One instance from the
 * start, so getAdTool() and getAdxManager() are never null; initialize keeps what the Builder was
 * given, starts tracking the app's activities and calls the ConfigBack back on the main looper.
 */
package com.liquid.adx.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.liquid.adx.sdk.ad.AdxHelper;
import com.liquid.adx.sdk.tracker.report.util.BLogger;
import com.liquid.union.sdk.utils.UnionActivityUtils;

public class AdTool {

    private static final AdTool adTool = new AdTool();

    private final AdxManager adxManager = new AdxManager();
    private Context context;
    private String deviceId;
    private String oaid;
    private String channel;
    private String baseUrl;

    public static AdTool getAdTool() {
        return adTool;
    }

    public static void initialize(Builder config, final AdxHelper.ConfigBack configBack) {
        adTool.context = config.context != null ? config.context.getApplicationContext() : null;
        adTool.deviceId = config.deviceId;
        adTool.oaid = config.oaid;
        adTool.channel = config.channel;
        adTool.baseUrl = config.baseUrl;
        if (config.context != null) {
            UnionActivityUtils.getInstance().register(config.context);
        }
        BLogger.d("AdTool", "initialize baseUrl=" + config.baseUrl + " channel=" + config.channel + " deviceId=" + config.deviceId);
        if (configBack != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    configBack.onConfigLoaded();
                }
            });
        }
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public Context getContext() {
        return context;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getChannel() {
        return channel;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The SDK's settings; build() hands the filled builder to initialize. */
    public static class Builder {
        private boolean debug;
        private String channel;
        private Context context;
        private String baseUrl;
        private ReportEngine reportEngine;
        private boolean multiProcess;
        private String deviceId;
        private String oaid;
        private UnionCustomController unionCustomController;

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder setReportEngine(ReportEngine reportEngine) {
            this.reportEngine = reportEngine;
            return this;
        }

        public Builder supportMultiProcess(boolean multiProcess) {
            this.multiProcess = multiProcess;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setOaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder setUnionCustomController(UnionCustomController unionCustomController) {
            this.unionCustomController = unionCustomController;
            return this;
        }

        public Builder build() {
            return this;
        }
    }
}
