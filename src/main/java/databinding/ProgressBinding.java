package databinding;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * View binding of the progress include (llProgress): its root, and llProgress, the view shown while
 * a request runs (the same layout).
 */
public final class ProgressBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llProgress;

    public ProgressBinding(LinearLayoutCompat root, LinearLayoutCompat llProgress) {
        this.root = root;
        this.llProgress = llProgress;
    }
}
