/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): one ad's material (texts, app, links, images, video,
 * advertiser), as plain public fields.
 */
package com.kwad.sdk.core.response.model;

import java.util.ArrayList;
import java.util.List;

public class AdInfo {

    public AdBaseInfo adBaseInfo = new AdBaseInfo();
    public AdConversionInfo adConversionInfo = new AdConversionInfo();
    public AdMaterialInfo adMaterialInfo = new AdMaterialInfo();
    public AdvertiserInfo advertiserInfo = new AdvertiserInfo();

    public static class AdBaseInfo {
        public String adDescription;
        public String appPackageName;
        public String appName;
        public String appCategory;
        public String appVersion;
        public String corporationName;
        public String appIconUrl;
        /** How the ad acts on a click; 1: downloads an app. */
        public int adOperationType;
        public long creativeId;
    }

    public static class AdConversionInfo {
        public String appDownloadUrl;
        public String deeplinkUrl;
    }

    public static class AdMaterialInfo {
        public List<MaterialFeature> materialFeatureList = new ArrayList<>();

        public static class MaterialFeature {
            public String coverUrl;
            public String materialUrl;
            /** Seconds. */
            public int videoDuration;
            public long photoId;
            public String webpCoverUrl;
        }
    }

    public static class AdvertiserInfo {
        public String rawUserName;
        public long userId;
    }
}
