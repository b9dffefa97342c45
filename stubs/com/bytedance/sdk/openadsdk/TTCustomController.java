/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): the app's answers to the SDK's
 * device questions.
 */
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {

    /** The device's OAID. */
    public abstract String getDevOaid();
}
