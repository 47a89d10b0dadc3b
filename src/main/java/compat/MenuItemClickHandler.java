package compat;

import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

/**
 * The editor toolbar's menu (menu_main): its one item, save, does what the save button does.
 */
public final class MenuItemClickHandler implements Toolbar.OnMenuItemClickListener {
    public final ImageEditBusinessActivity activity;

    public MenuItemClickHandler(ImageEditBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            activity.onClick(activity.binding.llSaveImage);
            return true;
        }
        return false;
    }
}
