/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded draw (full-screen feed) video
 * ad, shown like a feed ad.
 */
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
