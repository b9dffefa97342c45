/*
 * Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api): the SDK set-up built from the app id.
 * The stand-in has no service to start, so its loads need nothing from init.
 */
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    private final Context context;
    private final String appsid;
    private final BDDialogParams dialogParams;

    private BDAdConfig(Context context, String appsid, BDDialogParams dialogParams) {
        this.context = context;
        this.appsid = appsid;
        this.dialogParams = dialogParams;
    }

    /** Starts the SDK with this config: nothing to start in the stand-in. */
    public void init() {
    }

    public static class Builder {
        private String appsid;
        private BDDialogParams dialogParams;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public Builder setDialogParams(BDDialogParams dialogParams) {
            this.dialogParams = dialogParams;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(context, appsid, dialogParams);
        }
    }
}
