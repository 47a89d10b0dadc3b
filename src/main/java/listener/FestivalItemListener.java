/*
 * Builds a WallpaperInfo from the tapped entry of the fragment's upcomingFestivals list and starts
 * the editor with it as the wallpaperInfo extra.
 */
package listener;

import android.content.Intent;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

import app.fragment.HomeFragment;
import models.WallpaperInfo;

/**
 * Opens the editor over the image of the tapped upcoming festival.
 */
public final class FestivalItemListener {
    public final HomeFragment fragment;

    public FestivalItemListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * position indexes fragment.upcomingFestivals directly, so it must be in range when the tap
     * arrives.
     */
    public final void onFestivalClick(int position) {
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        // Only imageUrl is set; textColor keeps its empty default, so the editor uses its fallback
        // colour.
        wallpaperInfo.imageUrl = fragment.upcomingFestivals.get(position).subCategoryImage;
        Intent intent = new Intent(fragment.getActivity(), ImageEditBusinessActivity.class);
        intent.putExtra("wallpaperInfo", wallpaperInfo);
        fragment.startActivity(intent);
        fragment.applySlideTransition();
    }
}
