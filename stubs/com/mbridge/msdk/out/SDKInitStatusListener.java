/*
 * Stand-in for the Mintegral ad SDK (com.mbridge.msdk.out): the result of starting the SDK.
 */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitFail(String error);

    void onInitSuccess();
}
