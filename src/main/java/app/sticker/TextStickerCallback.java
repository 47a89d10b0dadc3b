package app.sticker;

/**
 * Receives selection and deletion events from a TextStickerView.
 */
public interface TextStickerCallback {
    void onSelected(TextStickerView view);
    void onDeleted();
}
