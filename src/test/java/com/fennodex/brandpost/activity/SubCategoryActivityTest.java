/*
 * Tests SubCategoryActivity. It is launched with a CategoryItem under "categoryInfo" and lists
 * that category's subcategories from BackendServer.DATA. A row tap opens ImageEditBusinessActivity
 * with a WallpaperInfo extra. While an ad is loaded, every third tap shows the ad first and opens
 * the chosen row only when the ad closes. A category without subcategories shows a message and an
 * empty adapter.
 */
package com.fennodex.brandpost.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


import app.fragment.HomeFragmentTest;
import app.model.CategoryItem;
import backend.BackendServer;
import models.WallpaperInfo;

@RunWith(RobolectricTestRunner.class)
public class SubCategoryActivityTest {

    /**
     * Builds only the id and name of the category, which is all the activity is given here. It
     * selects the DATA set each time so tests do not depend on earlier data choices.
     */
    static SubCategoryActivity open(String id, String name) {
        BackendServer.ensureStarted();
        BackendServer.useData(BackendServer.DATA);
        CategoryItem category = new CategoryItem();
        category.id = id;
        category.name = name;
        Intent intent = new Intent().putExtra("categoryInfo", category);
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    /** Taps row i and returns the image the editor was opened with, or null when none opened. */
    static String tap(SubCategoryActivity activity, int i) {
        ((RecyclerView) activity.findViewById(R.id.rvSubCategory)).getChildAt(i).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A null result means the tap started nothing, which is what happens when the ad is shown
        // first.
        return intent == null ? null : ((WallpaperInfo) intent.getSerializableExtra("wallpaperInfo")).imageUrl;
    }

    @Test
    public void categoryTapListsItsSubCategoriesAndOpensTheEditor() throws Exception {
        BackendServer.ensureStarted();
        BackendServer.useData(BackendServer.DATA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = main.findViewById(R.id.rvCategory);
        // The category grid fills later, so the test waits for at least one row before tapping the
        // first.
        HomeFragmentTest.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SubCategoryActivity.class.getName(), intent.getComponent().getClassName());

        SubCategoryActivity activity = Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSubCategory);
        // The first category has three subcategories in DATA, and the list is awaited until all
        // three are laid out.
        HomeFragmentTest.waitFor(() -> list.getChildCount() == 3);
        assertEquals("Festivals", ((TextView) activity.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // The row name keeps the newline and the bracketed second part exactly as shown.
        assertEquals("Holi\n[Festival of colours]",
                ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(1).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageEditBusinessActivity.class.getName(), editor.getComponent().getClassName());
        WallpaperInfo info = (WallpaperInfo) editor.getSerializableExtra("wallpaperInfo");
        assertEquals("http://backend.example/images/holi.png", info.imageUrl);
        // The WallpaperInfo extra carries the image address and the text colour "#000000" that the
        // editor later parses.
        assertEquals("#000000", info.textColor);
    }

    @Test
    public void everyThirdTapShowsTheLoadedAdFirst() throws Exception {
        SubCategoryActivity activity = open("1", "Festivals");
        RecyclerView list = activity.findViewById(R.id.rvSubCategory);
        // Both conditions are awaited because the third-tap ad path only runs once adLoaded is
        // true.
        HomeFragmentTest.waitFor(() -> list.getChildCount() == 3 && activity.adLoaded);
        String images = "http://backend.example/images/";
        assertEquals(images + "diwali.png", tap(activity, 0));
        assertEquals(images + "holi.png", tap(activity, 1));
        // Third tap: the ad shows; the chosen one opens when it closes.
        assertNull(tap(activity, 2));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, activity.clickCount);
        // Idling closes the ad, and the row that was tapped third (new_year) then opens.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(images + "new_year.png", ((WallpaperInfo) opened.getSerializableExtra("wallpaperInfo")).imageUrl);
        // The ad is used up: the next third tap opens at once.
        assertFalse(activity.adLoaded);
        tap(activity, 0);
        tap(activity, 1);
        assertEquals(images + "new_year.png", tap(activity, 2));
        assertEquals(0, activity.clickCount);
    }

    @Test
    public void categoryWithoutSubCategoriesShowsTheMessage() throws Exception {
        // Category "6" has no subcategories in DATA, so the list stays empty and tv_no_data
        // becomes visible.
        SubCategoryActivity activity = open("6", "Coming Soon");
        TextView noData = activity.findViewById(R.id.tv_no_data);
        HomeFragmentTest.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No data found", noData.getText().toString());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvSubCategory)).getAdapter().getItemCount());
    }
}
