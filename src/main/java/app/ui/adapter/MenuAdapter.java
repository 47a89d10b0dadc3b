/*
 * Fills the drawer's menu list, one card per MenuItem with its icon and title. onCreateViewHolder
 * checks the icon and title views and wraps them in a MenuRowBinding. onBindViewHolder sets both
 * from items and attaches a MenuClickListener for the position. That click listener casts this
 * adapter's listener to MainActivity and decides what each title does.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.fennodex.brandpost.R;

import java.util.ArrayList;

import app.databinding.MenuRowBinding;
import app.helper.ViewBinder;
import app.model.MenuItem;

public final class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {

    /**
     * Declares no methods; MenuClickListener casts the implementer to MainActivity.
     */
    public interface MenuListener {
    }

    public final ArrayList<MenuItem> items;
    public final MenuListener listener;

    public MenuAdapter(ArrayList<MenuItem> items, MenuListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_menu, parent, false);
        // missingId follows the view being looked up, so the exception names the one that was
        // absent.
        int missingId = R.id.iv_menu_icon;
        AppCompatImageView ivMenuIcon = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.iv_menu_icon);
        if (ivMenuIcon != null) {
            missingId = R.id.tv_menu_title;
            AppCompatTextView tvMenuTitle = (AppCompatTextView) ViewBinder.findChildViewById(view, R.id.tv_menu_title);
            if (tvMenuTitle != null) {
                // This layout's root must be a CardView or the cast throws.
                CardView root = (CardView) view;
                MenuRowBinding binding = new MenuRowBinding(root, ivMenuIcon, tvMenuTitle);
                return new MenuViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        holder.binding.tvMenuTitle.setText(items.get(position).title);
        // icon is a drawable resource id passed straight to setImageResource.
        holder.binding.ivMenuIcon.setImageResource(items.get(position).icon);
        holder.itemView.getRootView().setOnClickListener(new MenuClickListener(this, position));
    }

	@Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is then never called.
        return items != null ? items.size() : 0;
    }

	public static final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final MenuRowBinding binding;

        public MenuViewHolder(MenuRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
