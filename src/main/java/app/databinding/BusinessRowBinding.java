/*
 * Holds the card root of one business row and its five child views, all passed in by whoever
 * inflates the row; it looks nothing up itself.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fennodex.brandpost.view.CircleImageView;
import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_my_business.
 */
public final class BusinessRowBinding {
    public final MaterialCardView root;
    public final CircleImageView ivBusiness;
    public final AppCompatImageView ivDelete;
    public final AppCompatImageView ivEdit;
    public final AppCompatImageView ivView;
    public final AppCompatTextView tvName;

    /**
     * Each view is stored as given without any check, so callers must pass the views that the row
     * layout actually contains.
     */
    public BusinessRowBinding(MaterialCardView root, CircleImageView ivBusiness, AppCompatImageView ivDelete,
            AppCompatImageView ivEdit, AppCompatImageView ivView, AppCompatTextView tvName) {
        this.root = root;
        this.ivBusiness = ivBusiness;
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.ivView = ivView;
        this.tvName = tvName;
    }
}
