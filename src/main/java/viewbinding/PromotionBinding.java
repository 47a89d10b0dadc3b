package viewbinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * View binding of fragment_promotion. The int between root and description is the shrunk
 * build's binding tag; nothing reads it.
 */
public final class PromotionBinding {
    public final LinearLayoutCompat root;
    public final AppCompatTextView tvDescription;

    public PromotionBinding(LinearLayoutCompat root, int tag, AppCompatTextView tvDescription) {
        this.root = root;
        this.tvDescription = tvDescription;
    }
}
