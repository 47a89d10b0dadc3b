package refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.fragment.HomeFragment;

/**
 * Pull to refresh on the home screen: reloads the festivals and the categories from page 1 and
 * stops the spinner.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final HomeFragment fragment;

    public RefreshListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.loadUpcomingFestivals();
        fragment.loadCategories(true);
        fragment.binding.swipeRefresh.setRefreshing(false);
    }
}
