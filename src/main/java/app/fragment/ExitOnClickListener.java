/*
 * Dialog button handler that finishes the host activity of the given HomeFragment, whichever
 * button index it receives.
 */
package app.fragment;

import android.content.DialogInterface;

public final class ExitOnClickListener implements DialogInterface.OnClickListener {

	public final HomeFragment fragment;

	public ExitOnClickListener(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final DialogInterface dialogInterface, final int which) {
		this.fragment.getActivity().finish();
	}
}
