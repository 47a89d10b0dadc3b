/*
 * Turns the text typed into the add-text popup into a new sticker on the business image editor. A
 * click hides the keyboard and reads the trimmed popup text. Empty input gets a toast. Otherwise
 * it builds a black text sticker, adds it to the editor's frame layout and overlay list, and
 * closes the dialog.
 */
package app.ui.listeners;

import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennodex.brandpost.R;
import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

import app.sticker.TextStickerView;
import databinding.AddTextPopupBinding;

public final class AddTextBusinessClickListener implements View.OnClickListener {
    public final ImageEditBusinessActivity activity;
    public final AddTextPopupBinding binding;
    public final AlertDialog dialog;

    public AddTextBusinessClickListener(ImageEditBusinessActivity activity, AddTextPopupBinding binding, AlertDialog dialog) {
        this.activity = activity;
        this.binding = binding;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity.hideKeyboard(activity.activity, view);
        String text = binding.etText.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty, so the toast shows and
        // the dialog stays open for another try.
        if (text.isEmpty()) {
            BaseActivity.showToast(activity.activity, activity.getString(R.string.enter_text));
        } else {
            binding.etText.setText("");
            TextStickerView textSticker = new TextStickerView(activity.activity, activity.stickerCallback);
            textSticker.setText(text);
            textSticker.setTextColor(Color.BLACK);
            activity.binding.frameLayout.addView(textSticker);
            // The sticker goes into both the view tree and the activity's overlays list, so the
            // activity's own record of added stickers matches what is drawn.
            activity.overlays.add(textSticker);
            dialog.dismiss();
        }
    }
}
