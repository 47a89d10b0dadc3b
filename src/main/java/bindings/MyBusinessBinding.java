/*
 * Holds the frame root of the my-business screen along with its add button, business list and
 * empty-state text view. All four references are passed in by the caller.
 */
package bindings;

import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_my_business.
 */
public final class MyBusinessBinding {
    public final FrameLayout root;
    public final AppCompatImageView ivAdd;
    public final RecyclerView rvMyBusiness;
    public final AppCompatTextView tvNoData;

    /**
     * Every view is stored as given, so the caller must pass the matching views of
     * fragment_my_business.
     */
    public MyBusinessBinding(FrameLayout root, AppCompatImageView ivAdd, RecyclerView rvMyBusiness, AppCompatTextView tvNoData) {
        this.root = root;
        this.ivAdd = ivAdd;
        this.rvMyBusiness = rvMyBusiness;
        this.tvNoData = tvNoData;
    }
}
