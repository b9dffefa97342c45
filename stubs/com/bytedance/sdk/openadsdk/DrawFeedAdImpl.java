/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): a loaded draw video ad, a feed ad
 * shown full screen.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class DrawFeedAdImpl extends FeedAdImpl implements TTDrawFeedAd {

    DrawFeedAdImpl(Context context, AdSlot adSlot) {
        super(context, adSlot);
    }
}
