package handlers;

import android.graphics.Typeface;

import com.fennodex.brandpost.activity.ImageEditBusinessActivity;

import app.ui.adapter.FontAdapter;

/**
 * Hears a tap in the editor's font list. The font goes to the selected text sticker; with no
 * sticker selected it becomes the template's font.
 */
public final class FontClickListener implements FontAdapter.FontListener {
    public final ImageEditBusinessActivity activity;

    public FontClickListener(ImageEditBusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFontSelected(int position) {
        if (activity.selectedText != null) {
            activity.selectedText.setTypeface(Typeface.createFromAsset(activity.getAssets(),
                    "fonts/" + activity.getFontFileNames().get(position)));
        } else {
            activity.selectedFontIndex = position;
            activity.renderTemplate();
        }
    }
}
