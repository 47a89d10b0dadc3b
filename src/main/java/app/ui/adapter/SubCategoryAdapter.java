/*
 * Lists sub-categories in a RecyclerView as cards showing the name with its detail in brackets and
 * an image that Glide fetches from a URL. onCreateViewHolder checks the row's image and text views
 * and wraps them in a SubCategoryRowBinding. onBindViewHolder fills them and attaches a
 * SubCategoryClickListener for the position, which hands the tap to SubCategoryActivity and its ad
 * counter.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.card.MaterialCardView;
import com.fennodex.brandpost.R;

import java.util.ArrayList;

import app.databinding.SubCategoryRowBinding;
import app.helper.ViewBinder;
import app.model.SubCategoryItem;

public final class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.SubCategoryViewHolder> {
    
    public interface SubCategoryListener {
    }
    
    /**
     * Every Glide request in onBindViewHolder starts from this context.
     */
    public final Context context;
    public final ArrayList<SubCategoryItem> items;
    /**
     * Declares no methods; SubCategoryClickListener casts it to SubCategoryActivity.
     */
    public final SubCategoryListener listener;

    public SubCategoryAdapter(Context context, ArrayList<SubCategoryItem> items, SubCategoryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    

    @Override
    public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_sub_category, parent, false);
        // missingId follows the view being looked up, so the exception names the one that was
        // absent.
        int missingId = R.id.ivImage;
        AppCompatImageView ivImage = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.ivImage);
        if (ivImage != null) {
            missingId = R.id.tvName;
            AppCompatTextView tvName = (AppCompatTextView) ViewBinder.findChildViewById(view, R.id.tvName);
            if (tvName != null) {
                // The layout's root must be a MaterialCardView or this cast throws.
                MaterialCardView root = (MaterialCardView) view;
                SubCategoryRowBinding binding = new SubCategoryRowBinding(root, ivImage, tvName);
                return new SubCategoryViewHolder(binding);
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(SubCategoryViewHolder holder, int position) {
        SubCategoryItem item = items.get(position);

        // Puts detail on a second line in brackets; for example, name Diwali and detail 8 give
        // "Diwali\n[8]". A null name or detail prints as the word null.
        holder.binding.tvName.setText(item.name + "\n" + "[" + item.detail + "]");
        
        // imageUrl must not be null, since isEmpty is called on it. An empty URL skips the Glide
        // request, cancels the row's earlier one and shows the placeholder.
        if (!item.imageUrl.isEmpty()) {
            // The placeholder shows while the URL loads, and loading into the view replaces any
            // request still pending for a recycled row.
            Glide.with(context) 
                    .load(item.imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.no_image))
                    .into(holder.binding.ivImage);
        } else {
            Glide.with(context).clear(holder.binding.ivImage);
            holder.binding.ivImage.setImageResource(R.drawable.no_image);
        }

        // Handle item click
        holder.binding.root.setOnClickListener(new SubCategoryClickListener(this, position));
    }

	@Override
    public int getItemCount() {
        return items.size();
    }

	/**
	 * Keeps the binding so binds reach the views directly; its root becomes itemView.
	 */
	public static final class SubCategoryViewHolder extends RecyclerView.ViewHolder {
        public final SubCategoryRowBinding binding;

        public SubCategoryViewHolder(SubCategoryRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
