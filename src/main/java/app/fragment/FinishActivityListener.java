/*
 * Closes the host activity of the given HomeFragment when the dialog button this listener is
 * attached to is clicked.
 */
package app.fragment;

import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final HomeFragment fragment;

    public FinishActivityListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.fragment.getActivity().finish();
    }
}
