/*
 * Forwards a tap on a font row to the adapter's FontListener with the position fixed when the row
 * was bound. Taps are ignored when no listener was given.
 */
package app.ui.adapter;

import android.view.View;

public final class FontClickListener implements View.OnClickListener {
    public final FontAdapter adapter;
    public final int position;

    public FontClickListener(FontAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        FontAdapter.FontListener listener = adapter.listener;
        if (listener != null) {
            listener.onFontSelected(position);
        }
    }
}
