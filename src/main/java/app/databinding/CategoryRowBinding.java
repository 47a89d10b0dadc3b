/*
 * Holds the card root of one category row together with its image and name views, as handed over
 * by the code that inflates the row; nothing is looked up here.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_category.
 */
public final class CategoryRowBinding {
    public final MaterialCardView root;
    public final AppCompatImageView ivImage;
    public final AppCompatTextView tvName;

    public CategoryRowBinding(MaterialCardView root, AppCompatImageView ivImage, AppCompatTextView tvName) {
        this.root = root;
        this.ivImage = ivImage;
        this.tvName = tvName;
    }
}
