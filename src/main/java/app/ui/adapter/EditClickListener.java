/*
 * Sends the edit action with the row's bound position to the MyBusinessFragment behind the
 * business adapter.
 */
package app.ui.adapter;

import android.view.View;

import app.fragment.MyBusinessFragment;

public final class EditClickListener implements View.OnClickListener {
    public final BusinessAdapter adapter;
    public final int position;

    public EditClickListener(BusinessAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * There is no null check here, so the adapter's listener must be a MyBusinessFragment or the
     * call throws.
     */
    @Override
    public final void onClick(View view) {
        ((MyBusinessFragment) adapter.listener).performAction("edit", position);
    }
}
