/*
 * Handles a click on a text item's delete control. Unless the owner is locked, it clicks the
 * parent FrameLayout, removes the owner from it and calls onDeleted. The parent is read fresh on
 * each click, and clicks do nothing while the owner is locked.
 */
package app.sticker;

import android.view.View;
import android.widget.FrameLayout;

/** <b>Deletes the text view</b>: removes it from parent and notifies callback. */
public final class TextDeleteListener implements View.OnClickListener {

    public final TextStickerCallback callback;
    public final TextStickerView owner;

    public TextDeleteListener(TextStickerView owner, TextStickerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final TextStickerView s = owner;
        if (!s.locked) {
            s.parentLayout = (FrameLayout) s.getParent();
            s.parentLayout.performClick();
            s.parentLayout.removeView(s.self);
            callback.onDeleted();
        }
    }
}
