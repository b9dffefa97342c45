package ad.bridge;

import com.liquid.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * The host's waterfall control handed to every loader. A loader that fails asks whether the
 * waterfall is finished and, if not, asks for the next source; a loader that succeeds says so.
 * Each loader names these three acts in its own words; those names delegate to the core ones.
 */
public interface AdCallback {

    /** True when no further source is to be tried. */
    boolean isFinished();

    /** Try the next source; the argument names the source that failed. */
    void loadNext(String failedSource);

    /** The current source delivered an ad. */
    void onLoaded();

    /** Load the backup that an ADX answer names (a payload such as "__sdk__tt"). */
    void loadBackup(String payload, String extraInfo);

    /** Load the ADX reward ad's backup list; the loaded ADX ad is handed along. */
    void loadBackupList(List<String> adxBackupList, UnionRewardVideoAd rewardAd);

    void setExtraInfo(String extraInfo);

    default boolean isLast() {
        return isFinished();
    }

    default boolean isFallbackEnabled() {
        return isFinished();
    }

    default boolean hasFallback() {
        return isFinished();
    }

    default boolean isBackupDisabled() {
        return isFinished();
    }

    default void requestFallback(String failedSource) {
        loadNext(failedSource);
    }

    default void onFail(String failedSource) {
        loadNext(failedSource);
    }

    default void loadBackupForSource(String failedSource) {
        loadNext(failedSource);
    }

    default void notifyLoaded() {
        onLoaded();
    }

    default void onSuccess() {
        onLoaded();
    }
}
