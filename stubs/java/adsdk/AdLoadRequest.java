// Stand-in for Google's ads SDK (not served by any registry here): an ad request.
package adsdk;

/**
 * A request for an ad, made from its {@link Builder}. The stand-in's requests carry no options.
 */
public final class AdLoadRequest {

    public AdLoadRequest(Builder builder) {
    }

    /** Builds an {@link AdLoadRequest}. */
    public static final class Builder {
    }
}
