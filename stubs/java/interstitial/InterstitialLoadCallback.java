// Stand-in for Google's ads SDK (not served by any registry here): interstitial load callback.
package interstitial;

import adsdk.AdLoadError;

/**
 * Hears how an interstitial load ended: the loaded {@link Interstitial}, or the error.
 */
public abstract class InterstitialLoadCallback {
    public abstract void onLoaded(Object loaded);

    public abstract void onLoadFailed(AdLoadError error);
}
