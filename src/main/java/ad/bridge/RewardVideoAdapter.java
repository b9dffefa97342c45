package ad.bridge;

import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * Base of the GDT reward video listener: holds the wrapper handed to the app and whether the
 * download start was reported. Every callback does nothing until overridden.
 */
public abstract class RewardVideoAdapter implements RewardVideoADListener {

    protected final RewardAdWrapper rewardAd = new RewardAdWrapper(null, "gdt");
    protected boolean downloadStart;

    public RewardAdWrapper getRewardAd() {
        return rewardAd;
    }

    @Override
    public void onADLoad() {
    }

    @Override
    public void onVideoCached() {
    }

    @Override
    public void onADShow() {
    }

    @Override
    public void onADExpose() {
    }

    @Override
    public void onADClick() {
    }

    @Override
    public void onVideoComplete() {
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onError(AdError adError) {
    }

    @Override
    public void onReward(Map<String, Object> map) {
    }
}
