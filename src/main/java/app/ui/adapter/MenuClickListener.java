/*
 * Handles a tap on a drawer menu row by matching its title, ignoring case, against the app's
 * string resources and acting on the first match. The home, my_business and advertise_with_us
 * titles build a fragment that MainActivity.loadFragment shows. The other matched titles start an
 * activity, share the app or call a MainActivity method, and then return early. The drawer is
 * closed before any matching, so a title that matches nothing only closes the drawer.
 */
package app.ui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;
import com.fennodex.brandpost.activity.WebViewActivity;

import java.util.ArrayList;

import app.fragment.BaseFragment;
import app.fragment.HomeFragment;
import app.fragment.MyBusinessFragment;
import app.fragment.PromotionFragment;
import app.model.MenuItem;
import app.ui.listeners.BaseActivity;

public final class MenuClickListener implements View.OnClickListener {
    public final MenuAdapter adapter;
    public final int position;

    public MenuClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Casting null succeeds, so a missing listener reaches the null check below and nothing
        // happens.
        MainActivity ma = (MainActivity) adapter.listener;
        if (ma != null) {
            BaseFragment fragment = null;
            ma.closeDrawer();
            // The position indexes MainActivity's own menuItems rather than the adapter's items,
            // so both must hold the same entries in the same order.
            ArrayList<MenuItem> menuItems = ma.menuItems;
            
            // Titles are compared with the localized strings, so a row whose text differs from
            // every resource falls through with no fragment.
            if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.home))) {
                fragment = new HomeFragment();
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.my_business))) {
                fragment = new MyBusinessFragment();
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.my_creation))) {
                ma.closeDrawer();
                ma.openMyCreation();
                return;

            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.terms_n_condition))) {
                // WebViewActivity gets a display title that follows the locale and a fixed slug
                // that does not.
                Intent intent = new Intent(ma.context, WebViewActivity.class);
                intent.putExtra("title", ma.getString(R.string.terms_n_condition));
                intent.putExtra("slug", "terms-n-condition");
                ma.startActivity(intent);
                ma.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.privacy_policy))) {
                Intent intent = new Intent(ma.context, WebViewActivity.class);
                intent.putExtra("title", ma.getString(R.string.privacy_policy));
                intent.putExtra("slug", "privacy-policy");
                ma.startActivity(intent);
                ma.overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                return;
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.more_apps))) {
                try {
                    // The market scheme needs an installed store app; startActivity throws
                    // ActivityNotFoundException when there is none, which leads to the web address
                    // below.
                    Uri uri = Uri.parse("market://search?q=pub:Example+Studio");
                    ma.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    ma.transitionForward();
                } catch (ActivityNotFoundException e) {
                    // Fall back to the web store when no market app is installed
                    Uri uri = Uri.parse("http://play.google.com/store/search?q=pub:Example+Studio");
                    ma.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    ma.transitionForward();
                }
                return;
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.rate))) {
                ma.rateApp();
                return;
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.share))) {
                try {
                    // The text is the share_app_content string with the package name appended, so
                    // the shared text ends with this app's id.
                    String message = ma.getString(R.string.share_app_content) + ma.getPackageName();
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                    shareIntent.setType("text/plain");
                    // resolveActivity checks that some app accepts plain-text sends before the
                    // chooser is shown; a toast appears when none does.
                    if (shareIntent.resolveActivity(ma.getPackageManager()) != null) {
                        ma.startActivity(Intent.createChooser(shareIntent, ma.getString(R.string.share_via)));
                    } else {
                        BaseActivity.showToast(ma.context, ma.getString(R.string.no_app_found));
                    }
                } catch (Exception e) {
                    // A failure while sharing is only printed, and no screen changes.
                    e.printStackTrace();
                }
                return;
            } else if (menuItems.get(position).title.equalsIgnoreCase(ma.getString(R.string.advertise_with_us))) {
                fragment = new PromotionFragment();
            }
            
            // Only the three fragment titles reach here with a fragment; an unmatched title leaves
            // it null.
            if (fragment != null) {
                ma.loadFragment(fragment);
            }
        }
    }
}
