package app.sticker;

import android.view.MotionEvent;
import android.view.View;

/** <b>Selects/activates the text item</b> on touch; sets {@link TextStickerView#editMode} and notifies callback. */
public final class TextSelectListener implements View.OnTouchListener {

    public final TextStickerCallback callback;
    public final TextStickerView owner;

    public TextSelectListener(TextStickerView owner, TextStickerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    /**
     * editMode is set through the class, so it is shared by every TextStickerView.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Enable editing mode and notify callback that an item is selected.
        TextStickerView.editMode = true;
        owner.updateButtons();
        callback.onSelected(owner.self);
        // Returning false leaves the touch unconsumed for other handlers.
        return false;
    }
}
