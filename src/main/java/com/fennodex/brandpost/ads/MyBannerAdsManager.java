package com.fennodex.brandpost.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import adsdk.BannerAdView;

/**
 * Holds the current screen's banner and, as a lifecycle observer, pauses, resumes and destroys it
 * with that screen (and pauses and resumes it with the app). One manager serves every screen.
 */
public final class MyBannerAdsManager implements LifecycleEventObserver {
    private static final MyBannerAdsManager INSTANCE = new MyBannerAdsManager();

    public BannerAdView adView;

    private MyBannerAdsManager() {
    }

    public static MyBannerAdsManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (adView == null) {
            return;
        }
        switch (event) {
            case ON_PAUSE -> adView.pause();
            case ON_RESUME -> adView.resume();
            case ON_DESTROY -> {
                // A screen closing after the next one has resumed must not take that one's banner.
                if (adView.getContext() == source) {
                    adView.destroy();
                }
            }
            default -> {
            }
        }
    }
}
