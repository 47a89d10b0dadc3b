/*
 * Prints the measured width and height of the owner's edit text and of the owner view to standard
 * output after every text edit, and leaves the other two watcher callbacks empty. Measured sizes
 * come from the last measure pass, so they may not yet reflect the new text.
 */
package app.sticker;

import android.text.Editable;
import android.text.TextWatcher;

public final class EditTextSizeWatcher implements TextWatcher {

    public final TextStickerView owner;

    public EditTextSizeWatcher(TextStickerView owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        final TextStickerView s = owner;
        System.out.println("current-"+ s.binding.editText.getMeasuredWidth()+","+ s.binding.editText.getMeasuredHeight());
        System.out.println("currentParent-"+ s.self.getMeasuredWidth()+","+ s.self.getMeasuredHeight());
    }

    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}
}
