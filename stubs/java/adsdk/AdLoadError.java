// Stand-in for Google's ads SDK (not served by any registry here): why an ad did not load.
package adsdk;

/**
 * Why an ad failed to load: a code and a message.
 */
public final class AdLoadError {
    public static final int NETWORK_ERROR = 2;

    public final int code;
    public final String message;

    public AdLoadError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
