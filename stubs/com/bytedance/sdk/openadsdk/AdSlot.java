/*
 * Stand-in for the TT ad SDK (com.bytedance.sdk.openadsdk): an ad request and its builder. The
 * stand-in fills a request with a non-empty code id, adCount ads at a time (at least one).
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    String codeId;
    TTAdLoadType adLoadType;
    boolean supportDeepLink;
    int downloadType;
    float expressViewWidth;
    float expressViewHeight;
    int imageWidth;
    int imageHeight;
    int adCount = 1;
    String userId;
    int orientation;

    public String getCodeId() {
        return codeId;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType adLoadType) {
            slot.adLoadType = adLoadType;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        /** 1: ask before an app ad downloads, 0: do not ask. */
        public Builder setDownloadType(int downloadType) {
            slot.downloadType = downloadType;
            return this;
        }

        /** Size in dp of a template (express) ad's view. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        /** Size in px of the ad's images. */
        public Builder setImageAcceptedSize(int width, int height) {
            slot.imageWidth = width;
            slot.imageHeight = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setUserID(String userId) {
            slot.userId = userId;
            return this;
        }

        /** 1: portrait video, 2: landscape video. */
        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
