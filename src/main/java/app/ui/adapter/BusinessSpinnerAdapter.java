/*
 * Feeds a spinner with businesses, drawing both the closed selection and each drop-down entry from
 * row_spinner with the business name in its tvTitle view. getView and getDropDownView both route
 * to createItemView, which inflates a new row on every call.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennodex.brandpost.R;

import java.util.ArrayList;

import app.model.Business;

public final class BusinessSpinnerAdapter extends ArrayAdapter<Business> {

    public final LayoutInflater inflater;
    public final ArrayList<Business> items;
    public final int layoutResId;

    /**
     * The text view id given to super is 0, but ArrayAdapter's own row binding is never used
     * because both view methods are overridden.
     */
    public BusinessSpinnerAdapter(Context context, ArrayList<Business> items) {
        // Use custom spinner layout
        super(context, R.layout.row_spinner, 0, items);
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutResId = R.layout.row_spinner;
    }

    // Inflates a fresh row and shows the item's name in it
    public final View createItemView(int position, ViewGroup parent) {
        View view = inflater.inflate(layoutResId, parent, false);

        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);

        // row_spinner must contain tvTitle; otherwise findViewById returns null and this line
        // throws.
        tvTitle.setText(items.get(position).name);

        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so no row is reused.
        return createItemView(position, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createItemView(position, parent);
    }
}
