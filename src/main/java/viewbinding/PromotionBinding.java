/*
 * Holds the promotion layout's root and its description text view, set once in the constructor and
 * read through final fields.
 */
package viewbinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * View binding of fragment_promotion.
 */
public final class PromotionBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView tvDescription;

    public PromotionBinding(LinearLayoutCompat root, AppCompatTextView tvDescription) {
        this.root = root;
        this.tvDescription = tvDescription;
    }
}
