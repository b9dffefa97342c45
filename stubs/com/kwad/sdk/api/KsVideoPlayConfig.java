/*
 * Stand-in for the KS ad SDK (com.kwad.sdk): play settings the app gives when it shows a video ad;
 * the app implements it.
 */
package com.kwad.sdk.api;

public interface KsVideoPlayConfig {

    void setShowLandscape(boolean showLandscape);

    void setSkipThirtySecond(boolean skipThirtySecond);

    void setShowScene(String showScene);

    void setVideoSoundEnable(boolean videoSoundEnable);

    boolean isShowLandscape();

    boolean isSkipThirtySecond();

    boolean isVideoSoundEnable();

    String getShowScene();
}
