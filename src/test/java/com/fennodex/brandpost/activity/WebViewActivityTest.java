/*
 * Tests WebViewActivity. The toolbar shows the "title" extra, and the WebView loads the page
 * address built from the "slug" extra. That address answers with HTML. The toolbar's back arrow
 * finishes the activity with slide_from_left entering and slide_to_right leaving.
 */
package com.fennodex.brandpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitleLoadsThePageOfTheSlugAndBackArrowReturns() throws Exception {
        BackendServer.ensureStarted();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Privacy Policy").putExtra("slug", "privacy-policy");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Privacy Policy", ((android.widget.TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded address is the page path followed by the slug passed in the intent.
        assertEquals("http://backend.example/page/privacy-policy", url);
        // The stand-in serves a page under that address.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // A 200 status and a body containing "<html" show that a real page is served at that
        // address. readAllBytes reads the whole body before the check, and try-with-resources
        // closes the stream.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }

        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        // The navigation arrow is a Toolbar child of type ImageButton with no id in this layout,
        // so every ImageButton child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
    }
}
