/*
 * Load listener with no overrides, which InterstitialLoadTask hands to the interstitial loader.
 */
package app.scar;

import adcommon.LoadListener;

public final class InterstitialLoadCallback implements LoadListener {
}
