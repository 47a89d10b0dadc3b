/*
 * Tests the banner and interstitial ads of the main and splash screens under Robolectric.
 * Connectivity is switched through the shadow of the active network info, and one callback records
 * each interstitial event in the heard list as a "loaded,closed" string. The banner tests check
 * the adaptive size taken from the screen qualifiers, pause, resume and destroy along the activity
 * lifecycle, replacement once the connection returns, and the banner manager's removal as a
 * lifecycle observer. The interstitial tests check the event sequence for a load, a repeated load,
 * a show and close, a load while offline, a connection lost mid-load, and a show after the
 * activity has finished.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.arch.core.internal.FastSafeIterableMap;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import adsdk.BannerAdView;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Each event appends loaded and closed joined by a comma, for example "true,false" for an ad
     * that has loaded and not yet closed.
     */
    private final callback.AdCloseCallback callback = (loaded, closed) -> heard.add(loaded + "," + closed);

    private static void setOnline(boolean online) {
        // The shadow of the active network info sets the connection state that the ad code's
        // connectivity checks read.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm.getActiveNetworkInfo())
                .setConnectionStatus(online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BannerAdView banner(MainActivity main) {
        FrameLayout container = main.findViewById(R.id.adViewContainer);
        // The container must hold exactly one child, so a replaced banner can't remain next to the
        // new one.
        assertEquals(1, container.getChildCount());
        return (BannerAdView) container.getChildAt(0);
    }

    private static int bannerHeightOn(String qualifiers) {
        // The qualifiers are set before the activity is built, so the banner is sized for that
        // screen.
        RuntimeEnvironment.setQualifiers(qualifiers);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return banner(main).getAdSize().height;
    }

    @Test
    public void mainScreenGetsABannerThatFollowsItsLifecycle() {
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BannerAdView banner = banner(main);
        assertTrue(banner.isLoaded());
        assertEquals(360, banner.getAdSize().width);
        // At w360dp-h800dp the banner is 360 dp wide and 56 high.
        assertEquals(56, banner.getAdSize().height);
        assertTrue(banner.getAdSize().adaptive);

        controller.pause();
        // Pausing the activity pauses the banner.
        assertTrue(banner.isPaused());
        // Offline: the container keeps the banner it had.
        setOnline(false);
        controller.resume();
        assertSame(banner, banner(main));
        assertFalse(banner.isPaused());
        // Connected again: a new banner replaces it.
        setOnline(true);
        // Back online, a pause and resume builds a fresh banner into the container.
        controller.pause().resume();
        BannerAdView second = banner(main);
        assertNotSame(banner, second);

        assertTrue(observesBannerManager(main));
        // Destroying the activity destroys the current banner and unregisters the manager.
        controller.pause().stop().destroy();
        assertTrue(second.isDestroyed());
        assertFalse(observesBannerManager(main));
    }

    private static boolean observesBannerManager(MainActivity main) {
        // The lifecycle registry keeps its observers in the private mObserverMap, read here by
        // reflection to see whether the manager from getInstance is registered.
        FastSafeIterableMap<Object, Object> observers = ReflectionHelpers.getField(main.getLifecycle(), "mObserverMap");
        return observers.contains(MyBannerAdsManager.getInstance());
    }

    @Test
    public void bannerHeightFollowsTheWidthCappedAt90And15PercentButNeverUnder50() {
        // 90 is the cap, reached on a wide, tall screen.
        assertEquals(90, bannerHeightOn("w800dp-h1200dp"));
        assertEquals(81, bannerHeightOn("w640dp-h1200dp"));
        assertEquals(77, bannerHeightOn("w600dp-h1200dp"));
        assertEquals(68, bannerHeightOn("w480dp-h1200dp"));
        // 15% of a 400 dp height is 60, which limits the height here.
        assertEquals(60, bannerHeightOn("w480dp-h400dp"));
        // 15% of 300 is 45, so the floor of 50 applies.
        assertEquals(50, bannerHeightOn("w360dp-h300dp"));
    }

    @Test
    public void closingAnOlderScreenLeavesTheNewerScreensBanner() {
        ActivityController<MainActivity> older = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity newer = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The older screen's destroy must not reach the banner held by the newer screen.
        older.pause().stop().destroy();
        assertFalse(banner(newer).isDestroyed());
    }

    @Test
    public void interstitialLoadsOnceShowsAndClosesThenCanLoadAgain() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        activity.showInterstitialAd(); // nothing before a load
        assertNull(ShadowDialog.getLatestDialog());
        // The first load answers "true,false".
        activity.loadInterstitial(callback);
        idle();
        activity.loadInterstitial(callback); // one is held: no second load
        idle();
        activity.showInterstitialAd();
        idle();
        activity.loadInterstitial(callback);
        idle();
        // In order: the first load, then "false,false" from the second load while one is held,
        // then "false,true" from the show and close, then "true,false" from a fresh load after the
        // close.
        assertEquals(List.of("true,false", "false,false", "false,true", "true,false"), heard);
    }

    @Test
    public void interstitialOfflineFailingOrNotShownAnswers() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        setOnline(false);
        activity.loadInterstitial(callback);
        idle();
        // Offline, the load produces no callback at all.
        assertTrue(heard.isEmpty());

        // The connection drops while the ad loads.
        setOnline(true);
        activity.loadInterstitial(callback);
        // The connection drops before the posted load runs, which answers "false,false".
        setOnline(false);
        idle();
        // A loaded ad that cannot be shown.
        setOnline(true);
        activity.loadInterstitial(callback);
        idle();
        // The activity finishes before show, so the loaded ad can't be shown and the show answers
        // "false,false".
        activity.finish();
        activity.showInterstitialAd();
        // Three events: the load that lost its connection, the successful load, then the refused
        // show.
        assertEquals(List.of("false,false", "true,false", "false,false"), heard);
    }
}
