/*
 * Tests the app's entry flow. The launcher intent resolves to SplashActivity; MainActivity opens
 * on HomeFragment with nine drawer titles in a fixed order; and the splash links start
 * WebViewActivity with a title and slug and a slide-in animation, while Start opens MainActivity
 * and finishes the splash.
 */
package com.fennodex.brandpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.fragment.HomeFragment;

/**
 * The fixed 360×800 dp screen is tall enough for every drawer row to be laid out. The title loop
 * only sees children the RecyclerView has attached, so a shorter screen could leave titles out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class SplashAndMainTest {

    @Test
    public void launcherStartsAndMainOpensOnHomeWithTheDrawerEntries() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash's activity field points at the splash itself once it has been set up.
        assertEquals(splash, splash.activity);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the fragment transaction commit before frameContainer is queried.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameContainer) instanceof HomeFragment);
        assertEquals("Home", main.binding.toolbar.tvTitle.getText().toString());
        RecyclerView menu = main.findViewById(R.id.rvMenu);
        List<String> titles = new ArrayList<>();
        // getChildCount counts only laid-out rows, not the adapter's full item count.
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_menu_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Home", "My Business", "My Creation", "Advertise with us", "Terms & Condition",
                "Privacy Policy", "More apps", "Rate", "Share"), titles);
    }

    @Test
    public void splashLinksOpenTheirPagesAndStartOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.tvTerms).performClick();
        assertPage(splash, "Terms & Condition", "terms-n-condition");
        splash.findViewById(R.id.tvPrivacy).performClick();
        assertPage(splash, "Privacy Policy", "privacy-policy");

        splash.findViewById(R.id.btnStart).performClick();
        // Each getNextStartedActivity call removes one intent, so the two link checks above must
        // come before this one.
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Consumes the next started intent and checks that it targets WebViewActivity with the given
     * title and slug extras, entered with slide_from_right. Each call must follow exactly one
     * click.
     */
    static void assertPage(android.app.Activity from, String title, String slug) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(title, started.getStringExtra("title"));
        assertEquals(slug, started.getStringExtra("slug"));
        assertEquals(R.anim.slide_from_right, shadowOf(from).getPendingTransitionEnterAnimationResourceId());
    }
}
