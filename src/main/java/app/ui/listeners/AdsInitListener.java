package app.ui.listeners;

import initialization.AdInitCallback;

/**
 * Passed to the ads SDK start-up in BaseActivity.onCreate. Completion is ignored.
 */
public final class AdsInitListener implements AdInitCallback {
    @Override
    public final void onInitialized() {
        // nothing to do once the ads SDK is ready
    }
}
