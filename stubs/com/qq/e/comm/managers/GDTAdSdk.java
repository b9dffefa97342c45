/*
 * Stand-in for the GDT ad SDK (com.qq.e): the SDK's start. init keeps the app context and the app
 * id; the stand-in's loads do not depend on it.
 */
package com.qq.e.comm.managers;

import android.content.Context;

public class GDTAdSdk {

    private static Context context;
    private static String appId;

    public static void init(Context ctx, String id) {
        context = ctx.getApplicationContext();
        appId = id;
    }
}
