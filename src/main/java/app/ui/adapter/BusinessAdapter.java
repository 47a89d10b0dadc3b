/*
 * Shows a list of businesses in a RecyclerView, one card per item with a name, a logo decoded from
 * stored bytes, and view, edit and delete icons. onCreateViewHolder inflates row_my_business,
 * checks its five child views and wraps them in a BusinessRowBinding held by the view holder.
 * onBindViewHolder fills those views from items. Each icon gets its own click listener object
 * carrying this adapter and the bound position, and those objects pass an action key and that
 * position on to the adapter's listener.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.fennodex.brandpost.R;
import com.fennodex.brandpost.view.CircleImageView;

import java.util.ArrayList;

import app.databinding.BusinessRowBinding;
import app.helper.ViewBinder;
import app.model.Business;

public final class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessViewHolder> {

    /**
     * Kept by reference, so changes made by the caller show only after the adapter is notified.
     */
    public final ArrayList<Business> items;
    /**
     * Receives the row actions; the click listeners cast it to MyBusinessFragment to reach
     * performAction.
     */
    public final BusinessActionListener listener;

    /**
     * Declares no methods, so the implementer is reached only through those casts.
     */
    public interface BusinessActionListener {
    }

    public BusinessAdapter(ArrayList<Business> items, BusinessActionListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public BusinessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_my_business, parent, false);
        // missingId is moved forward before each lookup, so the exception below names the first
        // view not found; for example, if ivEdit is absent, it still holds R.id.ivEdit when
        // control falls through.
        int missingId = R.id.ivBusiness;
        CircleImageView ivBusiness = (CircleImageView) ViewBinder.findChildViewById(view, R.id.ivBusiness);
        if (ivBusiness != null) {
            missingId = R.id.ivDelete;
            AppCompatImageView ivDelete = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.ivDelete);
            if (ivDelete != null) {
                missingId = R.id.ivEdit;
                AppCompatImageView ivEdit = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.ivEdit);
                if (ivEdit != null) {
                    missingId = R.id.ivView;
                    AppCompatImageView ivView = (AppCompatImageView) ViewBinder.findChildViewById(view, R.id.ivView);
                    if (ivView != null) {
                        missingId = R.id.tvName;
                        AppCompatTextView tvName = (AppCompatTextView) ViewBinder.findChildViewById(view, R.id.tvName);
                        if (tvName != null) {
                            // The layout's root must be a MaterialCardView or this cast throws.
                            MaterialCardView root = (MaterialCardView) view;
                            BusinessRowBinding binding = new BusinessRowBinding(root, ivBusiness, ivDelete, ivEdit, ivView, tvName);
                            return new BusinessViewHolder(binding);
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null, because the row cannot be bound
        // without all five views.
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public void onBindViewHolder(BusinessViewHolder holder, int position) {
        Business item = items.get(position);
        
        // Set business name
        holder.binding.tvName.setText(item.name);
        
        // Load circular image from byte array
        byte[] imageBytes = item.image;
        // A null image shows the row's default logo. decodeByteArray returns null for bytes it
        // cannot decode, and that clears the image view.
        if (imageBytes != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            holder.binding.ivBusiness.setImageBitmap(bitmap);
        } else {
            holder.binding.ivBusiness.setImageResource(R.drawable.ic_business_logo);
        }
        
        // Set click listeners
        holder.binding.ivView.setOnClickListener(new ViewClickListener(this, position));
        // Each bind makes new listener objects holding the position given here, and
        // setOnClickListener replaces those set by any earlier bind of a recycled holder.
        holder.binding.ivEdit.setOnClickListener(new EditClickListener(this, position));
        holder.binding.ivDelete.setOnClickListener(new DeleteClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

	/**
	 * Keeps the binding so that binds reach the row's views without further lookups; the binding's
	 * root becomes itemView.
	 */
	public static final class BusinessViewHolder extends RecyclerView.ViewHolder {
        public final BusinessRowBinding binding;

        public BusinessViewHolder(BusinessRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
