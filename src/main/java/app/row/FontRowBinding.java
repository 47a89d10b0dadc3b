package app.row;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.card.MaterialCardView;

/**
 * View binding of row_font: the card and its sample text.
 */
public final class FontRowBinding {
    public final MaterialCardView root;
    public final AppCompatTextView tvFont;

    public FontRowBinding(MaterialCardView root, AppCompatTextView tvFont) {
        this.root = root;
        this.tvFont = tvFont;
    }
}
