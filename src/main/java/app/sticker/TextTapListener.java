package app.sticker;

import android.view.MotionEvent;
import android.view.View;

/** <b>Selects/activates the text</b> when touched; sets edit mode and invokes callback. */
public final class TextTapListener implements View.OnTouchListener {

    public final TextStickerCallback callback;
    public final TextStickerView owner;

    /**
     * Has the same effect as TextSelectListener; it is attached wherever taps should select the
     * text.
     */
    public TextTapListener(TextStickerView owner, TextStickerCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Enable editing mode and notify listener that this item is selected.
        TextStickerView.editMode = true;
        // editMode is static, so every TextStickerView shows handles on its next updateButtons.
        owner.updateButtons();
        callback.onSelected(owner.self);
        // Returning false leaves the touch unconsumed for other handlers.
        return false;
    }
}
