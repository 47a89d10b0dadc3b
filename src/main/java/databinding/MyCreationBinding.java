/*
 * Holds the views of the creations fragment: a list, its empty-state text and the nested progress
 * binding.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of fragment_my_creation.
 */
public final class MyCreationBinding {
    public final LinearLayoutCompat root;
    /**
     * A ProgressBinding rather than a view, as in HomeBinding.
     */
    public final ProgressBinding progress;
    public final RecyclerView recyclerView;
    public final AppCompatTextView tvNoData;

    public MyCreationBinding(LinearLayoutCompat root, ProgressBinding progress, RecyclerView recyclerView, AppCompatTextView tvNoData) {
        this.root = root;
        this.progress = progress;
        this.recyclerView = recyclerView;
        this.tvNoData = tvNoData;
    }
}
