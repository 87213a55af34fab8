/*
 * Runs a prepared interstitial loader when executed; ScarAdsAdapter builds the loader and submits
 * this task to TaskRunner.
 */
package app.scar;

import ads.ScarInterstitialLoader;

public final class InterstitialLoadTask implements Runnable {
    public final ScarInterstitialLoader loader;

    public InterstitialLoadTask(ScarInterstitialLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // Each run creates a new listener.
        InterstitialLoadCallback callback = new InterstitialLoadCallback();
        loader.load(callback);
    }
}
