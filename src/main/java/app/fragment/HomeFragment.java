/*
 * Shows the home screen: a two-column grid of categories fetched page by page, and a cover-flow
 * strip of upcoming festivals. onCreateView binds the views and starts both requests. Each
 * ResponseCallback parses JSON into model items, fills the list behind its adapter and shows or
 * hides its section. Category paging keeps state across calls: page is the next page to request,
 * total is the server's count, and canLoadMore stops the scroll listener from sending a second
 * request before the current one answers. When either endpoint returns a non-true status whose
 * message equals the new-update text, a non-cancelable dialog offers the update.
 */
package app.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.view.CoverFlowLayoutManger;
import com.fennodex.brandpost.view.RecyclerCoverFlow;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.ui.adapter.CategoryAdapter;
import app.ui.adapter.UpcomingAdapter;
import api.ApiRequest;
import api.ResponseCallback;
import app.helper.ViewBinder;
import databinding.HomeBinding;
import databinding.ProgressBinding;
import app.ui.listeners.DialogClickListener;
import listener.FestivalItemListener;
import app.model.CategoryItem;
import model.FestivalItem;
import refresh.RefreshListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements CategoryAdapter.CategoryListener {

	public static final int INITIAL_PAGE_OFFSET;
	public HomeBinding binding;
	public FestivalItemListener festivalListener;
	public GridLayoutManager layoutManager;
	public CategoryAdapter categoryAdapter;
	/**
	 * Given to CategoryAdapter once; after that it is only cleared and appended to in place,
	 * followed by notifyDataSetChanged.
	 */
	public ArrayList<CategoryItem> categories;
	public ArrayList<FestivalItem> upcomingFestivals;
	/**
	 * The two counts are written by the scroll listener. page is the next page number to request.
	 * total is the category count the server last reported; it stays 0 until the first reply,
	 * which keeps the scroll listener from paging before then.
	 */
	public int visibleItemCount, totalItemCount, page, total;
	/**
	 * Cleared when scrolling triggers a page request and set again by the response or error
	 * callback, so only one scroll-driven request runs at a time.
	 */
	public boolean canLoadMore;

	static {
		INITIAL_PAGE_OFFSET = 0;
	}

	public HomeFragment() {
		this.canLoadMore = true;
		this.page = 1;
		this.total = 0;
	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		View inflate = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);
		// i holds the ID being looked up, so the exception at the end names the first missing
		// view; if rvCategory is absent, i is R.id.rvCategory when the checks fall through.
		int i = R.id.llCategory;
		LinearLayoutCompat categoryLayout = (LinearLayoutCompat) ViewBinder.findChildViewById(inflate, R.id.llCategory);
		if (categoryLayout != null) {
			i = R.id.llProgress;
			View progressView = ViewBinder.findChildViewById(inflate, R.id.llProgress);
			if (progressView != null) {
				LinearLayoutCompat progressLayout = (LinearLayoutCompat) progressView;
				ProgressBinding progress = new ProgressBinding(progressLayout, progressLayout);
				i = R.id.llUpcomingFestival;
				LinearLayoutCompat upcomingLayout = (LinearLayoutCompat) ViewBinder.findChildViewById(inflate, R.id.llUpcomingFestival);
				if (upcomingLayout != null) {
					i = R.id.rvCategory;
					RecyclerView recyclerView = (RecyclerView) ViewBinder.findChildViewById(inflate, R.id.rvCategory);
					if (recyclerView != null) {
						i = R.id.rvCoverFlow;
						RecyclerCoverFlow recyclerCoverFlow = (RecyclerCoverFlow) ViewBinder.findChildViewById(inflate, R.id.rvCoverFlow);
						if (recyclerCoverFlow != null) {
							i = R.id.swipeRefresh;
							SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBinder.findChildViewById(inflate, R.id.swipeRefresh);
							if (swipeRefreshLayout != null) {
								i = R.id.tvExploreCategory;
								AppCompatTextView exploreText = (AppCompatTextView) ViewBinder.findChildViewById(inflate, R.id.tvExploreCategory);
								if (exploreText != null) {
									i = R.id.tv_no_data;
									AppCompatTextView noDataText = (AppCompatTextView) ViewBinder.findChildViewById(inflate, R.id.tv_no_data);
									if (noDataText != null) {
										// The host must be a MainActivity, since the toolbar title
										// is set next through its binding.
										this.binding = new HomeBinding((LinearLayoutCompat) inflate, categoryLayout, progress, upcomingLayout, recyclerView, recyclerCoverFlow, swipeRefreshLayout, exploreText, noDataText);
										((MainActivity) getActivity()).binding.toolbar.tvTitle.setText(getString(R.string.home));
										// Two columns; the scroll listener reads its child and
										// item counts from this same manager.
										this.layoutManager = new GridLayoutManager(getContext(), 2);
										this.binding.rvCategory.setLayoutManager(this.layoutManager);
										this.categories = new ArrayList<>();
										FragmentActivity activity = getActivity();
										ArrayList<CategoryItem> categoryList = this.categories;
										CategoryAdapter adapter = new CategoryAdapter(
												activity, categoryList, this);
										this.categoryAdapter = adapter;
										this.binding.rvCategory.setAdapter(adapter);
										// Created before loadUpcomingFestivals because that
										// request's callback passes it to the UpcomingAdapter.
										this.festivalListener = new FestivalItemListener(this);
										this.loadUpcomingFestivals();
										// true resets page to 1 and clears the list before the
										// first request.
										this.loadCategories(true);
										// Loads the next page once the end of the list is reached
										this.binding.rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
											@Override
											public final void onScrolled(
													final RecyclerView view,
													final int dx, final int dy) {
												final HomeFragment homeFragment = HomeFragment.this;
												homeFragment.visibleItemCount = homeFragment.layoutManager.getChildCount();
												homeFragment.totalItemCount = homeFragment.layoutManager.getItemCount();
												final int position = homeFragment.layoutManager.findFirstVisibleItemPosition();
												// The end of the list is reached when the first
												// visible position plus the visible count reaches
												// the item count: with 4 children shown from
												// position 6 of 10, 6 + 4 >= 10 triggers a load.
												// position >= 0 skips the case where no item
												// position is reported.
												if (homeFragment.canLoadMore && homeFragment.visibleItemCount + position >= homeFragment.totalItemCount && position >= 0) {
													homeFragment.canLoadMore = false;
													// Once every reported item is loaded, no request is
													// sent and canLoadMore stays false, so later scrolls
													// do nothing until a category reply sets it true
													// again.
													if (homeFragment.categories.size() < homeFragment.total) {
														homeFragment.loadCategories(false);
													}
												}
											}
										});
										this.binding.swipeRefresh.setOnRefreshListener(new RefreshListener(this));
										return this.binding.root;
									}
								}
							}
						}
					}
				}
			}
		}
		throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
	}

	public final void loadCategories(final boolean fromFirstPage) {
		// A refresh starts over at page 1 with an empty list, so the reply replaces the grid
		// instead of extending it.
		if (fromFirstPage) {
			this.page = 1;
			this.categories.clear();
		}
		final ResponseCallback responseCallback = new ResponseCallback() {
			@Override
			public final void onResponse(final String response) {
				final HomeFragment homeFragment = HomeFragment.this;
				try {
					// Runs for every delivered reply, before the status check: paging is
					// re-enabled and page moves on to the next number.
					homeFragment.canLoadMore = true;
					++homeFragment.page;
					final JSONObject jsonObject = new JSONObject(response);
					// The status is lowercased and trimmed before comparison, so "True" or " true
					// " both count as success.
					if (jsonObject.getString("status").toLowerCase().trim().equalsIgnoreCase("true")) {
						// total arrives as a string; a non-numeric value throws, and processing
						// ends in the catch below.
						homeFragment.total = Integer.parseInt(jsonObject.getString("total"));
						final JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); ++i) {
							final JSONObject itemJson = jsonArray.getJSONObject(i);
							final CategoryItem item = new CategoryItem();
							item.id = itemJson.getString("");
							item.name = itemJson.getString("name");
							itemJson.getString("width");
							itemJson.getString("height");
							item.imageUrl = itemJson.getString("image");
							item.detail = itemJson.getString("subcategory");
							homeFragment.categories.add(item);
						}
						// The size covers every page loaded so far, not just this reply, so the
						// no-data text appears only when the list holds no items at all.
						if (homeFragment.categories.size() == 0) {
							homeFragment.binding.llCategory.setVisibility(View.GONE);
							homeFragment.binding.tvExploreCategory.setVisibility(View.GONE);
							homeFragment.binding.tvNoData.setVisibility(View.VISIBLE);
						} else {
							homeFragment.binding.llCategory.setVisibility(View.VISIBLE);
							// rvCategory is shown again here because the failure branch below
							// hides it.
							homeFragment.binding.rvCategory.setVisibility(View.VISIBLE);
							homeFragment.binding.tvExploreCategory.setVisibility(View.VISIBLE);
							homeFragment.binding.tvNoData.setVisibility(View.GONE);
						}
						// The whole list is refreshed because items were appended in place;
						// scheduleLayoutAnimation then replays the grid's entry animation.
						homeFragment.categoryAdapter.notifyDataSetChanged();
						homeFragment.binding.rvCategory.scheduleLayoutAnimation();
					} else {
						homeFragment.binding.rvCategory.setVisibility(View.GONE);
						homeFragment.binding.tvNoData.setVisibility(View.VISIBLE);
						// An empty message falls back to the generic no-data string.
						homeFragment.binding.tvNoData.setText(TextUtils.isEmpty(jsonObject.getString("message")) ? homeFragment.getString(R.string.no_data_found) : jsonObject.getString("message"));
						// Case and surrounding spaces are ignored when the message is matched
						// against the new-update text.
						if (jsonObject.getString("message").toLowerCase().trim().equalsIgnoreCase(homeFragment.getString(R.string.new_update_available).toLowerCase().trim())) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(homeFragment.getActivity());
							builder.setMessage(homeFragment.getString(R.string.new_update_available));
							final String noText = homeFragment.getString(R.string.no);
							final FinishActivityListener finishActivityListener = new FinishActivityListener(homeFragment);
							builder.setNegativeButton(noText, finishActivityListener);
							final String yesText = homeFragment.getString(R.string.yes);
							final DialogClickListener dialogClickListener = new DialogClickListener(1, homeFragment);
							builder.setPositiveButton(yesText, dialogClickListener);
							// Non-cancelable, so the dialog closes only through its No or Yes
							// button.
							builder.setCancelable(false);
							builder.create().show();
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
				}
			}

			@Override
			public final void onError() {
				// The list's next scroll callback asks for the page again.
				HomeFragment.this.canLoadMore = true;
			}
		};
		LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
		// Asks for five categories per page; page is the value at call time, before the reply
		// advances it.
		linkedHashMap.put("length", "5");
		linkedHashMap.put("page", String.valueOf(this.page));
		new ApiRequest(getActivity(), responseCallback).send(1, "http://backend.example/api/get-category", linkedHashMap, this.binding.progress.llProgress);
	}

	public final void loadUpcomingFestivals() {
		// A fresh list on each call; the adapter built in the callback receives this instance.
		this.upcomingFestivals = new ArrayList<>();
		final ResponseCallback responseCallback = new ResponseCallback() {
			@Override
			public final void onResponse(String response) {
				final HomeFragment homeFragment = HomeFragment.this;
				try {
					JSONObject jsonObject = new JSONObject(response);
					if (jsonObject.getString("status").toLowerCase().trim().equalsIgnoreCase("true")) {
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); ++i) {
							final JSONObject itemJson = jsonArray.getJSONObject(i);
							final FestivalItem festivalItem = new FestivalItem();
							itemJson.getString("");
							itemJson.getString("");
							itemJson.getString("category_name");
							itemJson.getString("category_image");
							festivalItem.id = itemJson.getString("");
							festivalItem.subCategoryName = itemJson.getString("sub_category_name");
							festivalItem.subCategoryImage = itemJson.getString("sub_category_image");
							festivalItem.eventDate = itemJson.getString("event_date");
							homeFragment.upcomingFestivals.add(festivalItem);
						}
						if (homeFragment.upcomingFestivals.size() == 0) {
							homeFragment.binding.llUpcomingFestival.setVisibility(View.GONE);
						} else {
							homeFragment.binding.llUpcomingFestival.setVisibility(View.VISIBLE);
						}
						// The layout manager is built from the cover flow's own builder after
						// init(), with its enabled flag set. The adapter is attached only on a
						// true status, so a failed status leaves the strip without one.
						homeFragment.binding.rvCoverFlow.setHasFixedSize(true);
						final RecyclerCoverFlow recyclerCoverFlow = homeFragment.binding.rvCoverFlow;
						recyclerCoverFlow.init();
						final CoverFlowLayoutManger.Builder layoutBuilder = recyclerCoverFlow.layoutBuilder;
						layoutBuilder.enabled = true;
						recyclerCoverFlow.setLayoutManager(layoutBuilder.build());
						final UpcomingAdapter upcomingAdapter = new UpcomingAdapter(homeFragment.getActivity(), homeFragment.upcomingFestivals, homeFragment.festivalListener);
						homeFragment.binding.rvCoverFlow.setAdapter(upcomingAdapter);
					} else {
						// Same update check as in loadCategories, except that No finishes the
						// activity through ExitOnClickListener and Yes calls
						// MainActivity.openAppUpdate through OpenMainOnClickListener.
						homeFragment.binding.llUpcomingFestival.setVisibility(View.GONE);
						if (jsonObject.getString("message").toLowerCase().trim().equalsIgnoreCase(homeFragment.getString(R.string.new_update_available).toLowerCase().trim())) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(homeFragment.getActivity());
							builder.setMessage(homeFragment.getString(R.string.new_update_available));
							final String noText = homeFragment.getString(R.string.no);
							final ExitOnClickListener exitOnClickListener = new ExitOnClickListener(homeFragment);
							builder.setNegativeButton(noText, exitOnClickListener);
							final String yesText = homeFragment.getString(R.string.yes);
							final OpenMainOnClickListener openMainOnClickListener = new OpenMainOnClickListener(homeFragment);
							builder.setPositiveButton(yesText, openMainOnClickListener);
							builder.setCancelable(false);
							builder.create().show();
						}
					}
				} catch (Exception ex) {
					ex.getMessage();
				}
			}

			// A failed request changes nothing; the upcoming section keeps the visibility the
			// layout gave it.
			@Override
			public final void onError() {
			}
		};
		new ApiRequest(getActivity(), responseCallback).send(0, "http://backend.example/api/get-upcoming", new LinkedHashMap<>(), this.binding.progress.llProgress);
	}
}
