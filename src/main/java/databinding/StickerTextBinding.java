/*
 * Text-sticker counterpart of StickerBinding: the same three handles and two layouts, with one
 * EditText in place of the two image views.
 */
package databinding;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

/**
 * View binding of sticker_text: the handles, the bordered layout and the text of a
 * TextStickerView.
 */
public final class StickerTextBinding {
    public final ImageButton deleteButton;
    public final ImageButton rotateButton;
    public final ImageButton scaleButton;
    public final EditText editText;
    public final RelativeLayout textLayout;
    public final RelativeLayout rootLayout;

    /**
     * The three ImageButton arguments share a type, so their order is not checked by the compiler.
     */
    public StickerTextBinding(ImageButton deleteButton, ImageButton rotateButton, ImageButton scaleButton,
            EditText editText, RelativeLayout textLayout, RelativeLayout rootLayout) {
        this.deleteButton = deleteButton;
        this.rotateButton = rotateButton;
        this.scaleButton = scaleButton;
        this.editText = editText;
        this.textLayout = textLayout;
        this.rootLayout = rootLayout;
    }
}
