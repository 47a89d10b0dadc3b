package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.LifecycleRegistry;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.activity.SplashActivity;
import com.fennodex.brandpost.ads.MyBannerAdsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adsdk.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> heard = new ArrayList<>();
    private final callback.AdCloseCallback callback = (loaded, closed) -> heard.add(loaded + "," + closed);

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static BannerAdView banner(MainActivity main) {
        FrameLayout container = main.findViewById(R.id.adViewContainer);
        assertEquals(1, container.getChildCount());
        return (BannerAdView) container.getChildAt(0);
    }

    private static int bannerHeightOn(String qualifiers) {
        RuntimeEnvironment.setQualifiers(qualifiers);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return banner(main).getAdSize().height;
    }

    @Test
    public void mainScreenGetsABannerThatFollowsItsLifecycle() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BannerAdView banner = banner(main);
        assertTrue(banner.isLoaded());
        assertSame(banner, MyBannerAdsManager.getInstance().adView);
        assertEquals(360, banner.getAdSize().width);
        assertEquals(56, banner.getAdSize().height); // 360 / 320 * 50
        assertTrue(banner.getAdSize().adaptive);

        controller.pause();
        assertTrue(banner.isPaused());
        // Offline: the container keeps the banner it had.
        setOnline(false);
        controller.resume();
        assertSame(banner, banner(main));
        assertFalse(banner.isPaused());
        // Connected again: a new banner replaces it.
        setOnline(true);
        controller.pause().resume();
        BannerAdView second = banner(main);
        assertNotSame(banner, second);

        assertTrue(observers(main).contains(MyBannerAdsManager.getInstance()));
        controller.pause().stop().destroy();
        assertTrue(second.isDestroyed());
        assertFalse(observers(main).contains(MyBannerAdsManager.getInstance()));
    }

    @SuppressWarnings("unchecked")
    private static FastSafeIterableMap<Object, Object> observers(MainActivity main) throws Exception {
        Field field = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        field.setAccessible(true);
        return (FastSafeIterableMap<Object, Object>) field.get(main.getLifecycle());
    }

    @Test
    public void bannerHeightFollowsTheWidthCappedAt90And15PercentButNeverUnder50() {
        assertEquals(90, bannerHeightOn("w800dp-h1200dp"));  // 800 / 728 * 90 = 99, capped at 90
        assertEquals(81, bannerHeightOn("w640dp-h1200dp"));
        assertEquals(77, bannerHeightOn("w600dp-h1200dp"));  // 600 / 468 * 60
        assertEquals(68, bannerHeightOn("w480dp-h1200dp"));
        assertEquals(60, bannerHeightOn("w480dp-h400dp"));   // 15% of 400
        assertEquals(50, bannerHeightOn("w360dp-h300dp"));   // 15% is 45, raised to 50
    }

    @Test
    public void closingAnOlderScreenLeavesTheNewerScreensBanner() {
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        older.pause().stop().destroy();
        assertFalse(banner(newer).isDestroyed());
    }

    @Test
    public void interstitialLoadsOnceShowsAndClosesThenCanLoadAgain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.showInterstitialAd(); // nothing before a load
        assertNull(ShadowDialog.getLatestDialog());

        activity.loadInterstitial(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true,false"), heard);
        assertNotNull(activity.interstitialAd);
        activity.loadInterstitial(callback); // one is held: no second load
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size());

        activity.showInterstitialAd();
        assertEquals(List.of("true,false", "false,false"), heard);
        assertNull(activity.interstitialAd);
        assertFalse(activity.interstitialLoaded);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("true,false", "false,false", "false,true"), heard);

        activity.loadInterstitial(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("true,false", heard.get(3));
    }

    @Test
    public void interstitialOfflineFailingOrNotShownAnswers() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        setOnline(false);
        activity.loadInterstitial(callback);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());

        // The connection drops while the ad loads.
        setOnline(true);
        activity.loadInterstitial(callback);
        setOnline(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("false,false"), heard);
        assertNull(activity.interstitialAd);

        // A loaded ad that cannot be shown.
        setOnline(true);
        activity.loadInterstitial(callback);
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();
        activity.showInterstitialAd();
        assertEquals(List.of("false,false", "true,false", "false,false"), heard);
    }
}
