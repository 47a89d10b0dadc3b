// Stand-in for Google's ads SDK (not served by any registry here): start-up callback.
package initialization;

/**
 * Hears that the ads SDK has started.
 */
public interface AdInitCallback {
    void onInitialized();
}
