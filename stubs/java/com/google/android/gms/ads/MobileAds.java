// Stand-in for Google's ads SDK (not served by any registry here): the SDK's entry point.
package com.google.android.gms.ads;

import android.content.Context;

import initialization.AdInitCallback;

/**
 * Starts the ads SDK. The stand-in has nothing to set up, so it is ready at once.
 */
public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, AdInitCallback callback) {
        callback.onInitialized();
    }
}
