/*
 * Shows saved creations as image cards, one per file path in items. Each row holds only the
 * ivMyCreation image, which Glide loads from the file at that path. Taps go to
 * CreationClickListener with the bound position, and that listener opens the preview through
 * MyCreationFragment.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.fennodex.brandpost.R;

import java.io.File;
import java.util.ArrayList;

import app.holder.CreationRowBinding;
import app.helper.ViewBinder;

public final class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.CreationViewHolder> {
    
    public interface CreationListener {
    }
    
    public final Context context;
    /**
     * File paths, one per row; each is wrapped in a File for Glide.
     */
    public final ArrayList<String> items;
    public final CreationListener listener;

    public CreationAdapter(FragmentActivity context, ArrayList<String> items, CreationListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public CreationViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_creation, parent, false);
        AppCompatImageView ivMyCreation = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.ivMyCreation);
        // Only one view is checked here, so no running missingId is needed.
        if (ivMyCreation == null) {
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.ivMyCreation));
            throw new NullPointerException(message);
        }
        // The layout's root must be a MaterialCardView or this cast throws.
        MaterialCardView root = (MaterialCardView) view;
        CreationRowBinding binding = new CreationRowBinding(root, ivMyCreation);
        return new CreationViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(CreationViewHolder holder, int position) {
        // Logs every bound path at error level under the tag "Path : ".
        Log.e("Path : " , "" + items.get(position));
        
        // override asks Glide for a decode within 300 by 300 pixels, and fitCenter keeps the
        // aspect ratio, so a 3000 by 1500 image loads at about 300 by 150.
        Glide.with(context)
            .asDrawable()
            .load(new File(items.get(position)))
            .apply(new RequestOptions().override(300, 300))
            .fitCenter()
            .into(holder.binding.ivMyCreation);
        
        // The listener reads the path again from the fragment's imagePaths rather than from items,
        // so both lists must stay in the same order.
        holder.binding.root.setOnClickListener(new CreationClickListener(this, position));
    }

	@Override
    public int getItemCount() {
        return items.size();
    }
    
    public static final class CreationViewHolder extends RecyclerView.ViewHolder {
        public final CreationRowBinding binding;
        
        public CreationViewHolder(CreationRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
