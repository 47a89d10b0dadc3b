/*
 * Opens the main activity at a 360 by 800 dp size and taps rows of the navigation drawer's menu
 * list by adapter position. Rows 0 to 2 swap the page and the toolbar title, and rows 4 and 5
 * start the web view screen with a title and a slug. Rows 6 and 7 open store addresses, using the
 * market scheme when an app resolves it and the web address otherwise. Row 8 shares the app's link
 * through a chooser or shows a toast when nothing can take it. The tap helper waits until the
 * drawer has closed, so a test can tap several rows in a row.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import androidx.core.view.GravityCompat;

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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class DrawerMenuTest {
    /**
     * The package name that the store address and share text end with.
     */
    private static final String PKG = "com.fennodex.brandpost";
    private MainActivity main;

    @Before
    public void openMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Opens the drawer, taps the row at this position and lets the drawer settle. */
    private void tap(int position) {
        // Opened without animation; the idle below runs its posted work before the open check.
        main.binding.root.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.binding.root.isDrawerOpen(GravityCompat.START));
        main.binding.rvMenu.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The drawer slides shut frame by frame (DrawerLayout.computeScroll).
        for (int i = 0; i < 100 && main.binding.root.isDrawerOpen(GravityCompat.START); i++) {
            // Each pass advances one 16 ms frame and steps the drawer's scroller by hand; the
            // 100-pass cap, about 1.6 s, makes a drawer that never closes fail the assert instead
            // of looping forever.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.binding.root.computeScroll();
        }
        assertFalse(main.binding.root.isDrawerOpen(GravityCompat.START));
    }

    private String title() {
        return main.binding.toolbar.tvTitle.getText().toString();
    }

    private Uri nextView() {
        // Each call consumes one started intent, which must be ACTION_VIEW, and returns its
        // address.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        return started.getData();
    }

    private void assertPage(String title, String slug) {
        // The next started intent must target the web view screen and carry the given title and
        // slug extras.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        assertEquals(slug, started.getStringExtra("slug"));
    }

    /** Lets an app answer this intent, as if one were installed. */
    private static void installFor(Intent intent) {
        // A made-up package and activity name, registered for the intent, make the package manager
        // resolve it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "some.app";
        info.activityInfo.name = "some.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void pageEntriesCloseTheDrawerAndLoadTheirFragmentAndTitle() {
        tap(1);
        assertEquals("My Business", title());
        tap(2);
        assertEquals("My Creation", title());
        tap(0);
        // Row 0 puts a HomeFragment back into the frame container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof HomeFragment);
    }

    @Test
    public void termsAndPrivacyOpenTheWebPages() {
        tap(4);
        assertPage("Terms & Condition", "terms-n-condition");
        tap(5);
        assertPage("Privacy Policy", "privacy-policy");
    }

    @Test
    public void storeEntriesOpenTheMarketOrElseTheWeb() {
        // The three addresses the store rows may open, each made resolvable below.
        Uri moreApps = Uri.parse("market://search?q=pub:Example+Studio");
        Uri moreAppsWeb = Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio");
        Uri storeWeb = Uri.parse("https://play.google.com/store/apps/details?id=" + PKG);
        for (Uri uri : new Uri[] {moreApps, moreAppsWeb, storeWeb}) {
            installFor(new Intent(Intent.ACTION_VIEW, uri));
        }
        // checkActivities(true) makes starting an intent that nothing resolves throw, so the rows'
        // fallback to the web address is actually exercised.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(6);
        assertEquals(moreApps, nextView());
        // Row 6 also sets the slide-from-right enter transition.
        assertEquals(R.anim.slide_from_right, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        // No market app: the web addresses open instead.
        tap(7);
        // The market details address was never made resolvable, so row 7 opens its web address.
        assertEquals(storeWeb, nextView());
        // With the market handler removed, row 6 falls back to the web search address as well.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .removeResolveInfosForIntent(new Intent(Intent.ACTION_VIEW, moreApps), "some.app");
        tap(6);
        assertEquals(moreAppsWeb, nextView());
    }

    @Test
    public void shareOpensAChooserOrSaysNoAppFound() {
        tap(8);
        // With nothing handling a text/plain SEND, the row shows this toast and starts no
        // activity.
        assertEquals("No app found to complete this action", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        installFor(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        tap(8);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the share intent, whose text is the share_app_content string followed
        // by the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.share_app_content) + PKG, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
