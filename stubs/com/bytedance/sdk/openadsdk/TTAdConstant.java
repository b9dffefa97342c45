/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): constants.
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {

    /** Interaction type of an ad that downloads an app. */
    int INTERACTION_TYPE_DOWNLOAD = 4;
}
