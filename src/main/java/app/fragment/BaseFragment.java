/*
 * Base for fragments, with a helper that sets the host activity's pending slide-from-right
 * transition.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

import com.fennodex.brandpost.R;

public class BaseFragment extends Fragment {

	public final void applySlideTransition() {
		getActivity().overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
	}
}
