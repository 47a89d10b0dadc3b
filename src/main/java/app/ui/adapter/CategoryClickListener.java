/*
 * Opens SubCategoryActivity for the tapped category. The category is taken from the HomeFragment's
 * own list and passed under the extra key categoryInfo, and the fragment's slide transition runs
 * afterwards. Nothing happens when the adapter has no listener.
 */
package app.ui.adapter;

import android.content.Intent;
import android.view.View;

import app.fragment.HomeFragment;
import com.fennodex.brandpost.activity.SubCategoryActivity;

public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        CategoryAdapter.CategoryListener listener = adapter.listener;
        if (listener != null) {
            // The listener must be a HomeFragment, and its categories list must match the
            // adapter's items so that position picks the same entry.
            HomeFragment fragment = (HomeFragment) listener;
            Intent intent = new Intent(fragment.getActivity(), SubCategoryActivity.class);
            intent.putExtra("categoryInfo", fragment.categories.get(position));
            fragment.startActivity(intent);
            fragment.applySlideTransition();
        }
    }
}
