/*
 * Shows each font from the app's assets as a card previewing the text ABC in that font. items
 * holds file names relative to the assets' fonts folder. onBindViewHolder builds a Typeface from
 * that path on every bind and applies it to tvFont. A tap goes through FontClickListener to
 * FontListener.onFontSelected with the bound position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.fennodex.brandpost.R;

import app.row.FontRowBinding;

import java.util.ArrayList;

import app.helper.ViewBinder;

public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /**
     * It receives the index into items of the chosen font.
     */
    public interface FontListener {
        void onFontSelected(int position);
    }
    
    public final Context context;
    /**
     * File names under fonts/ in assets; for example, an entry bold.ttf loads fonts/bold.ttf.
     */
    public final ArrayList<String> items;
    public final FontListener listener;

    public FontAdapter(Context context, ArrayList<String> items, FontListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }
    
    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_font, parent, false);
        AppCompatTextView tvFont = (AppCompatTextView) ViewBinder.findChildViewById(view, R.id.tvFont);
        // Only tvFont is needed, so a single check decides the exception.
        if (tvFont == null) {
            String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvFont));
            throw new NullPointerException(message);
        }
        // The layout's root must be a MaterialCardView or this cast throws.
        MaterialCardView root = (MaterialCardView) view;
        FontRowBinding binding = new FontRowBinding(root, tvFont);
        return new FontViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        String fontPath = items.get(position);
        
        // Set sample text "ABC"
        holder.binding.tvFont.setText("ABC");
        
        // Load and apply font from assets
        Typeface typeface = Typeface.createFromAsset(
            context.getAssets(), 
            "fonts/" + fontPath
        );
        // createFromAsset throws when the asset is missing, and a new Typeface is built on each
        // bind, recycled rows included.
        holder.binding.tvFont.setTypeface(typeface);
        
        // Set click listener
        holder.binding.root.setOnClickListener(new FontClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

	/**
	 * Keeps the binding so binds reach tvFont directly; its root becomes itemView.
	 */
	public static final class FontViewHolder extends RecyclerView.ViewHolder {
        public final FontRowBinding binding;

        public FontViewHolder(FontRowBinding binding) {
            super(binding.root);
            this.binding = binding;
        }
    }
}
