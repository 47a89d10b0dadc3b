package app.sticker;

import android.view.View;
import android.widget.FrameLayout;

/** <b>Deletes</b> the sticker when its delete button is clicked; removes from parent and notifies callback. */
public final class StickerDeleteListener implements View.OnClickListener {

    public final StickerCallback callback;
    public final StickerView owner;

    public StickerDeleteListener(StickerView owner, StickerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        final StickerView s = owner;
        s.parentLayout = (FrameLayout) s.getParent();
        // The parent's click runs while the sticker is still attached; the callback runs only
        // after removal.
        s.parentLayout.performClick();
        s.parentLayout.removeView(s.self);
        callback.onDeleted();
    }
}
