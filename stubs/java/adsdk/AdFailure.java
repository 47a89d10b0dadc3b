// Stand-in for Google's ads SDK (not served by any registry here): why an ad could not be shown.
package adsdk;

/**
 * Why a loaded ad could not be shown: a code and a message.
 */
public final class AdFailure {
    public final int code;
    public final String message;

    public AdFailure(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
