/*
 * Builds the main screen from ActivityMainBinding: the toolbar's navigation icon opens the drawer,
 * and the drawer lists nine menu entries through MenuAdapter with this activity as its listener.
 * Pages are swapped into frameContainer by loadFragment, starting with HomeFragment. The rate and
 * update actions both open this app's store page, falling back to the web address when no app
 * handles the market link.
 */
package com.fennodex.brandpost.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennodex.brandpost.R;

import java.util.ArrayList;

import app.fragment.BaseFragment;
import app.fragment.HomeFragment;
import app.fragment.MyCreationFragment;
import app.model.MenuItem;
import app.ui.adapter.MenuAdapter;
import app.ui.listeners.BaseActivity;
import bindings.ActivityMainBinding;

/**
 * The main screen: a toolbar, the current page (Home first) and a drawer menu of the app's pages
 * and actions.
 */
public class MainActivity extends BaseActivity implements MenuAdapter.MenuListener {
    public ActivityMainBinding binding;
    public ArrayList<MenuItem> menuItems;
    public MainActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        context = this;
        binding.toolbar.root.setNavigationIcon(R.drawable.ic_menu);
        // The drawer opens from the start edge, the same edge that closeDrawer closes.
        binding.toolbar.root.setNavigationOnClickListener(view -> binding.root.openDrawer(GravityCompat.START));
        // The list order is the drawer order, from Home at position 0 to Share at position 8.
        menuItems = new ArrayList<>();
        menuItems.add(new MenuItem(getString(R.string.home), R.drawable.ic_menu_home));
        menuItems.add(new MenuItem(getString(R.string.my_business), R.drawable.ic_menu_business));
        menuItems.add(new MenuItem(getString(R.string.my_creation), R.drawable.ic_menu_creation));
        menuItems.add(new MenuItem(getString(R.string.advertise_with_us), R.drawable.ic_menu_advertise));
        menuItems.add(new MenuItem(getString(R.string.terms_n_condition), R.drawable.ic_menu_terms));
        menuItems.add(new MenuItem(getString(R.string.privacy_policy), R.drawable.ic_menu_privacy));
        menuItems.add(new MenuItem(getString(R.string.more_apps), R.drawable.ic_menu_more_apps));
        menuItems.add(new MenuItem(getString(R.string.rate), R.drawable.ic_menu_rate));
        menuItems.add(new MenuItem(getString(R.string.share), R.drawable.ic_menu_share));
        binding.rvMenu.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMenu.setAdapter(new MenuAdapter(menuItems, this));
        // Every onCreate loads a new HomeFragment into the container.
        loadFragment(new HomeFragment());
    }

    public void closeDrawer() {
        binding.root.closeDrawer(GravityCompat.START);
    }

    public void loadFragment(BaseFragment fragment) {
        // replace removes whatever page the container holds. The change is not added to the back
        // stack, so Back does not return to the previous page, and commit applies it
        // asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameContainer, fragment).commit();
    }

    public void openMyCreation() {
        loadFragment(new MyCreationFragment());
    }

    public void rateApp() {
        openStorePage();
    }

    public void openAppUpdate() {
        openStorePage();
    }

    /** Opens this app's page in the store app, or on the web when no store app answers. */
    private void openStorePage() {
        try {
            // The market scheme is answered by a store app; when none is installed, startActivity
            // throws ActivityNotFoundException.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }
        // This runs after whichever of the two starts succeeded.
        transitionForward();
    }
}
