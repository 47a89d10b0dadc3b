/*
 * Holds the card root of one creation row and its single image view, both supplied by the code
 * that inflates the row.
 */
package app.holder;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_my_creation.
 */
public final class CreationRowBinding {
    public final MaterialCardView root;
    public final AppCompatImageView ivMyCreation;

    public CreationRowBinding(MaterialCardView root, AppCompatImageView ivMyCreation) {
        this.root = root;
        this.ivMyCreation = ivMyCreation;
    }
}
