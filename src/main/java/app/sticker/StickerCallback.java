/*
 * Receives sticker events: onSelected with the touched sticker, and onDeleted after a sticker is
 * removed.
 */
package app.sticker;

public interface StickerCallback {
    void onSelected(StickerView view);
    void onDeleted();
}
