/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): whether a request loads ahead
 * (PRELOAD) or for showing now (LOAD).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    PRELOAD,
    LOAD
}
