package app.holder;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_my_creation. The shrunk build shared one binding class among several row
 * layouts and told them apart by a number (6 is this row); nothing reads it.
 */
public final class CreationRowBinding {
    public final MaterialCardView root;
    public final AppCompatImageView ivMyCreation;

    public CreationRowBinding(MaterialCardView root, int layoutKind, AppCompatImageView ivMyCreation) {
        this.root = root;
        this.ivMyCreation = ivMyCreation;
    }
}
