// Stand-in for Google's ads SDK (not served by any registry here): an interstitial's content
// callback.
package interstitial;

import adsdk.AdFailure;

/**
 * Hears what happens to a loaded interstitial once it is shown. Every event does nothing unless
 * overridden.
 */
public abstract class InterstitialContentCallback {
    /** The ad closed. */
    public void onAdDismissed() {
    }

    /** The ad could not be shown. */
    public void onAdFailedToShow(AdFailure failure) {
    }

    /** The ad is on screen. */
    public void onAdShown() {
    }
}
