/*
 * Shows the advertise-with-us screen: binds the single description view, sets the host
 * MainActivity's toolbar title and makes links in the description clickable.
 */
package app.fragment;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.MainActivity;

import viewbinding.PromotionBinding;
import app.helper.ViewBinder;

public class PromotionFragment extends BaseFragment {
    public PromotionBinding binding;

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_promotion, viewGroup, false);
        int i = R.id.tvDescription;
        AppCompatTextView appCompatTextView = (AppCompatTextView) ViewBinder.findChildViewById(inflate, R.id.tvDescription);
        if (appCompatTextView != null) {
            // The layout root must be a LinearLayoutCompat, and the host must be MainActivity for
            // the toolbar title to be set.
            this.binding = new PromotionBinding((LinearLayoutCompat) inflate, appCompatTextView);
            ((MainActivity) getActivity()).binding.toolbar.tvTitle.setText(getString(R.string.advertise_with_us));
            // Web URLs, email addresses, phone numbers and map addresses all become links.
            Linkify.addLinks(this.binding.tvDescription, Linkify.ALL);
            return this.binding.root;
        }
        // Reached when the layout has no tvDescription view; the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
