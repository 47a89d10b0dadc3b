/*
 * Holds the card root of one sub-category row with its image and name views; the inflating code
 * supplies all three and this class only keeps the references.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_sub_category.
 */
public final class SubCategoryRowBinding {
    public final MaterialCardView root;
    public final AppCompatImageView ivImage;
    public final AppCompatTextView tvName;

    public SubCategoryRowBinding(MaterialCardView root, AppCompatImageView ivImage, AppCompatTextView tvName) {
        this.root = root;
        this.ivImage = ivImage;
        this.tvName = tvName;
    }
}
