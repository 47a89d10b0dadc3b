/*
 * Inflates activity_main and gathers its drawer root, toolbar, fragment container and menu list.
 * The toolbar goes through ToolbarBinding.bind, which fails fast when its title view is absent,
 * while the other two views are plain lookups.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

/**
 * View binding of activity_main: the drawer root, the toolbar, the fragment container and the
 * drawer's menu list.
 */
public final class ActivityMainBinding {
    public final DrawerLayout root;
    public final ToolbarBinding toolbar;
    public final FrameLayout frameContainer;
    public final RecyclerView rvMenu;

    public ActivityMainBinding(DrawerLayout root, ToolbarBinding toolbar, FrameLayout frameContainer, RecyclerView rvMenu) {
        this.root = root;
        this.toolbar = toolbar;
        this.frameContainer = frameContainer;
        this.rvMenu = rvMenu;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // With no parent the DrawerLayout itself is the returned root, and it is what the activity
        // later passes to setContentView.
        DrawerLayout root = (DrawerLayout) inflater.inflate(R.layout.activity_main, null, false);
        // findViewById searches the whole tree from the root; a container or menu list that is
        // missing becomes null rather than an error.
        return new ActivityMainBinding(root, ToolbarBinding.bind(root.findViewById(R.id.my_toolbar)),
                root.findViewById(R.id.frameContainer), root.findViewById(R.id.rvMenu));
    }
}
