/*
 * Dialog button handler that calls openAppUpdate on the fragment's host activity. The host is cast
 * to MainActivity, so any other host makes the cast fail.
 */
package app.fragment;

import android.content.DialogInterface;

import com.fennodex.brandpost.activity.MainActivity;

public final class OpenMainOnClickListener implements DialogInterface.OnClickListener {

	public final HomeFragment fragment;

	public OpenMainOnClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		((MainActivity) this.fragment.getActivity()).openAppUpdate();
	}
}
