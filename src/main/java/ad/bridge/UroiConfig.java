/*
 * Holds the U-ROI settings. appId and channel are fixed when the object is built, while mode and
 * the three switches start at 0 and false and change only through their setters. The class has no
 * getters, so the values are read only through toString, which UroiSdkConfigurer logs.
 */
package ad.bridge;

/**
 * U-ROI statistics settings that UroiReporter builds and UroiSdkConfigurer applies.
 */
public class UroiConfig {

    private final String appId;
    private final String channel;
    private int mode;
    private boolean autoStart;
    private boolean autoTrackEnabled;
    private boolean logEnabled;

    public UroiConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setAutoTrackEnabled(boolean autoTrackEnabled) {
        this.autoTrackEnabled = autoTrackEnabled;
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " channel=" + channel + " mode=" + mode + " autoStart=" + autoStart
                + " autoTrack=" + autoTrackEnabled + " log=" + logEnabled;
    }
}
