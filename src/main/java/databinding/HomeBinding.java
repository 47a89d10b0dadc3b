/*
 * Stores the home fragment's views as final fields, including the nested ProgressBinding of its
 * progress include and the RecyclerCoverFlow of upcoming festivals.
 */
package databinding;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennodex.brandpost.view.RecyclerCoverFlow;

/**
 * View binding of fragment_home.
 */
public final class HomeBinding {
    public final LinearLayoutCompat root;
    public final LinearLayoutCompat llCategory;
    /**
     * A nested binding, not a view: the progress views are reached through progress.llProgress.
     */
    public final ProgressBinding progress;
    public final LinearLayoutCompat llUpcomingFestival;
    public final RecyclerView rvCategory;
    /**
     * Typed as RecyclerCoverFlow, so init() and layoutBuilder can be reached without a cast.
     */
    public final RecyclerCoverFlow rvCoverFlow;
    public final SwipeRefreshLayout swipeRefresh;
    public final AppCompatTextView tvExploreCategory;
    public final AppCompatTextView tvNoData;

    /**
     * Arguments follow the field order; several share a type, so swapping two of them still
     * compiles.
     */
    public HomeBinding(LinearLayoutCompat root, LinearLayoutCompat llCategory, ProgressBinding progress,
            LinearLayoutCompat llUpcomingFestival, RecyclerView rvCategory, RecyclerCoverFlow rvCoverFlow,
            SwipeRefreshLayout swipeRefresh, AppCompatTextView tvExploreCategory, AppCompatTextView tvNoData) {
        this.root = root;
        this.llCategory = llCategory;
        this.progress = progress;
        this.llUpcomingFestival = llUpcomingFestival;
        this.rvCategory = rvCategory;
        this.rvCoverFlow = rvCoverFlow;
        this.swipeRefresh = swipeRefresh;
        this.tvExploreCategory = tvExploreCategory;
        this.tvNoData = tvNoData;
    }
}
