/*
 * Sends the view action with the bound position to the MyBusinessFragment behind the business
 * adapter, and does nothing when the adapter has no listener.
 */
package app.ui.adapter;

import android.view.View;

import app.fragment.MyBusinessFragment;

public final class ViewClickListener implements View.OnClickListener {
    public final BusinessAdapter adapter;
    public final int position;

    public ViewClickListener(BusinessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Unlike the edit and delete listeners, this one checks for a missing listener before
        // casting.
        BusinessAdapter.BusinessActionListener listener = adapter.listener;
        if (listener != null) {
            ((MyBusinessFragment) listener).performAction("view", position);
        }
    }
}
