package callback;

/**
 * Hears an interstitial's state: (true, false) loaded, (false, false) failed or shown,
 * (false, true) closed.
 */
public interface AdCloseCallback {
    void onAdStateChanged(boolean loaded, boolean closed);
}
