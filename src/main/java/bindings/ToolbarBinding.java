/*
 * Wraps a Toolbar view and its title text view. bind finds the title below the toolbar and fails
 * with the resource name when the title is absent.
 */
package bindings;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.fennodex.brandpost.R;

import app.helper.ViewBinder;

/**
 * View binding of layout_toolbar: the toolbar and its title.
 */
public final class ToolbarBinding {
    public final Toolbar root;
    public final AppCompatTextView tvTitle;

    public ToolbarBinding(Toolbar root, AppCompatTextView tvTitle) {
        this.root = root;
        this.tvTitle = tvTitle;
    }

    public static ToolbarBinding bind(View view) {
        // The search covers only the toolbar's children, so the toolbar itself never matches the
        // title id.
        AppCompatTextView tvTitle = (AppCompatTextView) ViewBinder.findChildViewById(view, R.id.tv_toolbar_title);
        if (tvTitle == null) {
            // The message names the missing resource, so a layout without tv_toolbar_title fails
            // at bind time rather than on first use.
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_toolbar_title)));
        }
        // The view passed to bind must itself be a Toolbar, or this cast throws.
        return new ToolbarBinding((Toolbar) view, tvTitle);
    }
}
