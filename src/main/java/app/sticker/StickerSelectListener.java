package app.sticker;

import android.view.MotionEvent;
import android.view.View;

/** <b>Selects/activates the sticker</b> on touch; sets {@link StickerView#editMode} and notifies callback. */
public final class StickerSelectListener implements View.OnTouchListener {

    public final StickerCallback callback;
    public final StickerView owner;

    public StickerSelectListener(StickerView owner, StickerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * editMode is static, so this turns handles on for every StickerView when it next calls
     * updateButtons.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Enable edit/resize mode and mark this sticker as selected.
        StickerView.editMode = true;
        owner.updateButtons();
        callback.onSelected(owner.self);
        // Returning false leaves the touch unconsumed, so the sticker's own move listener can
        // still get it.
        return false;
    }
}
