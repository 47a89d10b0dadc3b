/*
 * Relays full-screen ad events to an optional AdCloseCallback. Dismissal reports (false, true),
 * while a failed show and a shown ad both report (false, false). Only onAdShown clears the host's
 * interstitial fields, which lets BaseActivity.loadInterstitial fetch a new ad.
 */
package app.ui.listeners;

import adsdk.AdFailure;
import callback.AdCloseCallback;
import interstitial.InterstitialContentCallback;

public final class InterstitialAdCallback extends InterstitialContentCallback {
    public final BaseActivity host;
    public final AdCloseCallback callback;

    public InterstitialAdCallback(BaseActivity host, AdCloseCallback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public final void onAdDismissed() {
        if (callback != null) {
            callback.onAdStateChanged(false, true);
        }
    }

    @Override
    public final void onAdFailedToShow(AdFailure adError) {
        if (callback != null) {
            callback.onAdStateChanged(false, false);
        }
    }

    @Override
    public final void onAdShown() {
        host.interstitialAd = null;
        host.interstitialLoaded = false;
        if (callback != null) {
            callback.onAdStateChanged(false, false);
        }
    }
}
