/*
 * Binds the caller's list of FestivalItem to row_upcoming rows in a RecyclerView. Each bind writes
 * the festival's name and date and starts a Glide load of its image into the row. A row tap
 * reports the row's position to the FestivalItemListener, which decides what opens.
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
import com.fennodex.brandpost.R;

import java.util.ArrayList;

import listener.FestivalItemListener;
import model.FestivalItem;

/**
 * Shows the upcoming festivals, each with its image, name and date. A tap opens the editor over
 * the festival's image.
 */
public final class UpcomingAdapter extends RecyclerView.Adapter<UpcomingAdapter.UpcomingViewHolder> {
    public final Context context;
    public final ArrayList<FestivalItem> items;
    public final FestivalItemListener listener;

    public UpcomingAdapter(Context context, ArrayList<FestivalItem> items, FestivalItemListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public UpcomingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent gives the row the parent's layout params, and attachToRoot
        // false leaves the attaching to RecyclerView.
        return new UpcomingViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_upcoming, parent, false));
    }

    @Override
    public void onBindViewHolder(UpcomingViewHolder holder, int position) {
        FestivalItem item = items.get(position);
        holder.tvName.setText(item.subCategoryName);
        holder.tvDate.setText(item.eventDate);
        // Glide is tied to the adapter's context, and no_image shows in the row while the image
        // loads.
        Glide.with(context)
                .load(item.subCategoryImage)
                .apply(new RequestOptions().placeholder(R.drawable.no_image))
                .into(holder.ivImage);
        // The listener gets the position captured at bind time, which indexes the same items list.
        holder.itemView.setOnClickListener(view -> listener.onFestivalClick(position));
    }

    @Override
    public int getItemCount() {
        // The count is read from the list this adapter shares with its caller, so a caller that
        // changes the list must notify the adapter.
        return items.size();
    }

    public static final class UpcomingViewHolder extends RecyclerView.ViewHolder {
        public final AppCompatImageView ivImage;
        public final AppCompatTextView tvName;
        public final AppCompatTextView tvDate;

        /**
         * The three views are looked up once per holder and reused on every rebind of that row.
         */
        public UpcomingViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvDate = view.findViewById(R.id.tvDate);
        }
    }
}
