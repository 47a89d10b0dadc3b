/*
 * Records the tapped position on SubCategoryActivity and then either opens the selection or shows
 * an ad. The tap counter lives on the activity, so taps on all rows count together.
 */
package app.ui.adapter;

import android.view.View;

import com.fennodex.brandpost.activity.SubCategoryActivity;

public final class SubCategoryClickListener implements View.OnClickListener {
    public final SubCategoryAdapter adapter;
    public final int position;

    public SubCategoryClickListener(SubCategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The listener must be a SubCategoryActivity; each access below casts it again.
        if (adapter.listener != null) {
            ((SubCategoryActivity)adapter.listener).selectedPosition = position;
            ((SubCategoryActivity)adapter.listener).clickCount++;

            // Every third click resets the counter and may take the ad path instead
            if (((SubCategoryActivity)adapter.listener).clickCount == 3) {
                ((SubCategoryActivity)adapter.listener).clickCount = 0;
                // Example: taps one and two open directly. Tap three resets clickCount to 0 and,
                // if adLoaded is true, calls showAd and returns without openSelected; otherwise it
                // opens as usual. selectedPosition has already been set to this row either way.
                if (((SubCategoryActivity)adapter.listener).adLoaded) {
                    ((SubCategoryActivity)adapter.listener).showAd();
                    return;
                }
            }
            
            ((SubCategoryActivity)adapter.listener).openSelected();
        }
    }
}
