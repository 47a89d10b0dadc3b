package app.helper;

import android.view.View;
import android.view.ViewGroup;

/**
 * Looks a view up below a layout root, the way generated view bindings do.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    /**
     * Returns the first view with the id among the root's children's subtrees, or null. The root
     * itself is not matched.
     */
    public static View findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        for (int i = 0; i < rootViewGroup.getChildCount(); i++) {
            View view = rootViewGroup.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
