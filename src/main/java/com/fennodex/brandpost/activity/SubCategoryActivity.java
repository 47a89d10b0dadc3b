/*
 * Fetches the sub-categories of the category passed in the intent, fills a two-column grid with
 * them and opens the editor over one through openSelected. onCreate must run first: it reads
 * categoryInfo, whose id loadSubCategories sends, and it creates the adapter that the response
 * handler notifies. subCategories is one list shared by the adapter and the response handler,
 * which appends to it in place. Ad state arrives through onAdStateChanged, which opens the
 * selected item once an ad reports closed.
 */
package com.fennodex.brandpost.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import api.ApiRequest;
import api.ResponseCallback;
import app.model.CategoryItem;
import app.model.SubCategoryItem;
import app.ui.adapter.SubCategoryAdapter;
import app.ui.listeners.BaseActivity;
import callback.AdCloseCallback;
import models.WallpaperInfo;

/**
 * Lists the sub-categories of the "categoryInfo" category; a tap opens the editor over the chosen
 * one, every third tap after an interstitial when one is loaded.
 */
public class SubCategoryActivity extends BaseActivity implements SubCategoryAdapter.SubCategoryListener, AdCloseCallback {
    /**
     * Read from the intent in onCreate; its id is the request parameter and its name the toolbar
     * title.
     */
    public CategoryItem categoryInfo;
    /**
     * The same list instance is handed to the adapter, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows; it is never replaced.
     */
    public ArrayList<SubCategoryItem> subCategories = new ArrayList<>();
    public SubCategoryAdapter adapter;
    /**
     * Index into subCategories that openSelected reads; it must be in range by the time an ad
     * reports closed.
     */
    public int selectedPosition;
    public int clickCount;
    /**
     * Last loaded flag reported through onAdStateChanged.
     */
    public boolean adLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // The extra is required: its name is read on the next line.
        categoryInfo = (CategoryItem) getIntent().getSerializableExtra("categoryInfo");
        setToolbarTitle(findViewById(R.id.my_toolbar), categoryInfo.name);
        RecyclerView recyclerView = findViewById(R.id.rvSubCategory);
        // Two columns, so items fill the grid in rows of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new SubCategoryAdapter(this, subCategories, this);
        recyclerView.setAdapter(adapter);
        loadInterstitial(this);
        loadSubCategories();
    }

    /**
     * Posts category_id to the sub-category endpoint and hands the llProgress view to ApiRequest
     * along with the request.
     */
    public final void loadSubCategories() {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("category_id", categoryInfo.id);
        new ApiRequest(this, new ResponseCallback() {
            @Override
            public void onResponse(String response) {
                AppCompatTextView noData = findViewById(R.id.tv_no_data);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Status is compared as a string, ignoring case; any other value shows the
                    // server's message in tv_no_data instead of a list.
                    if (jsonObject.getString("status").equalsIgnoreCase("true")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Each item needs all five keys. A missing key throws JSONException, which
                        // skips the rest of the array and the notify call, while items already
                        // appended stay in the list.
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject itemJson = data.getJSONObject(i);
                            SubCategoryItem item = new SubCategoryItem();
                            item.id = itemJson.getString("id");
                            item.name = itemJson.getString("name");
                            item.detail = itemJson.getString("detail");
                            item.imageUrl = itemJson.getString("image");
                            item.textColor = itemJson.getString("text_color");
                            subCategories.add(item);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        noData.setText(jsonObject.getString("message"));
                        noData.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            @Override
            public void onError() {
            }
        }).send(1, "http://backend.example/api/get-sub-category", params, findViewById(R.id.llProgress));
    }

    public final void showAd() {
        showInterstitialAd();
    }

    /**
     * Opens the editor over the sub-category at selectedPosition, in its text colour.
     */
    public final void openSelected() {
        // Throws IndexOutOfBoundsException if selectedPosition is outside the list.
        SubCategoryItem item = subCategories.get(selectedPosition);
        WallpaperInfo wallpaperInfo = new WallpaperInfo();
        wallpaperInfo.imageUrl = item.imageUrl;
        wallpaperInfo.textColor = item.textColor;
        Intent intent = new Intent(this, ImageEditBusinessActivity.class);
        intent.putExtra("wallpaperInfo", wallpaperInfo);
        startActivity(intent);
        transitionForward();
    }

    /**
     * Records whether an ad is loaded; a closed ad opens the pending item, so the editor starts
     * only after the interstitial is dismissed.
     */
    @Override
    public final void onAdStateChanged(boolean loaded, boolean closed) {
        adLoaded = loaded;
        if (closed) {
            openSelected();
        }
    }
}
