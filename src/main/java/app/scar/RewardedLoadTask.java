/*
 * Rewarded counterpart of InterstitialLoadTask: ScarAdsAdapter submits it to TaskRunner, and each
 * run loads with a new RewardedLoadCallback.
 */
package app.scar;

import ads.ScarRewardedLoader;

public final class RewardedLoadTask implements Runnable {
    public final ScarRewardedLoader loader;

    public RewardedLoadTask(ScarRewardedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        RewardedLoadCallback callback = new RewardedLoadCallback();
        loader.load(callback);
    }
}
