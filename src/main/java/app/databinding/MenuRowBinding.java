/*
 * Holds one drawer menu row: a CardView root with its icon and title views, stored exactly as the
 * inflating code passes them, with no lookup or check.
 */
package app.databinding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

/**
 * View binding of row_menu.
 */
public final class MenuRowBinding {
    public final CardView root;
    public final AppCompatImageView ivMenuIcon;
    public final AppCompatTextView tvMenuTitle;

    public MenuRowBinding(CardView root, AppCompatImageView ivMenuIcon, AppCompatTextView tvMenuTitle) {
        this.root = root;
        this.ivMenuIcon = ivMenuIcon;
        this.tvMenuTitle = tvMenuTitle;
    }
}
