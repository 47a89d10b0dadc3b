package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.fragment.HomeFragment;
import app.fragment.MyBusinessFragment;
import app.fragment.MyCreationFragment;
import app.fragment.PromotionFragment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DrawerMenuTest {
    private static final String PKG = "com.fennodex.brandpost";
    private MainActivity main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the drawer, taps the row at this position and lets the drawer settle. */
    private void tap(int position) {
        main.binding.root.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.binding.root.isDrawerOpen(GravityCompat.START));
        main.binding.rvMenu.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The drawer slides shut as it is drawn (DrawerLayout.computeScroll), frame by frame.
        View decor = main.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && main.binding.root.isDrawerOpen(GravityCompat.START); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    private String title() {
        return main.binding.toolbar.tvTitle.getText().toString();
    }

    private Uri nextView() {
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    /** Lets an app answer this intent, as if one were installed. */
    private static void installFor(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void myBusinessEntryClosesTheDrawerAndShowsMyBusiness() {
        tap(1);
        assertTrue(shown() instanceof MyBusinessFragment);
        assertEquals("My Business", title());
    }

    @Test
    public void pageEntriesLoadTheirFragmentAndTitle() {
        tap(3);
        assertTrue(shown() instanceof PromotionFragment);
        assertEquals("Advertise with us", title());
        tap(2);
        assertTrue(shown() instanceof MyCreationFragment);
        assertEquals("My Creation", title());
        tap(0);
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Home", title());
    }

    @Test
    public void termsAndPrivacyOpenTheWebPages() {
        for (int position : new int[] {4, 5}) {
            tap(position);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(position == 4 ? "Terms & Condition" : "Privacy Policy", started.getStringExtra("title"));
            assertEquals(position == 4 ? "terms-n-condition" : "privacy-policy", started.getStringExtra("slug"));
        }
    }

    @Test
    public void storeEntriesOpenTheMarketOrElseTheWeb() {
        Uri moreApps = Uri.parse("market://search?q=pub:Example+Studio");
        Uri store = Uri.parse("market://details?id=" + PKG);
        Uri storeWeb = Uri.parse("https://play.google.com/store/apps/details?id=" + PKG);
        installFor(new Intent(Intent.ACTION_VIEW, moreApps));
        installFor(new Intent(Intent.ACTION_VIEW, store));
        installFor(new Intent(Intent.ACTION_VIEW, storeWeb));
        installFor(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio")));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);

        tap(6);
        assertEquals(moreApps, nextView());
        assertEquals(R.anim.slide_from_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        tap(7);
        assertEquals(store, nextView());
        main.openAppUpdate();
        assertEquals(store, nextView());

        // No market app: the web addresses open instead.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, moreApps), "some.app");
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, store), "some.app");
        tap(6);
        assertEquals(Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio"), nextView());
        tap(7);
        assertEquals(storeWeb, nextView());
        main.openAppUpdate();
        assertEquals(storeWeb, nextView());
    }

    @Test
    public void shareOpensAChooserOrSaysNoAppFound() {
        tap(8);
        assertEquals("No app found to complete this action", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        installFor(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        tap(8);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_content) + PKG, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
