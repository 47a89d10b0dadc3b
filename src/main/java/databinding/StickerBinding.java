/*
 * Keeps references to a sticker's three handle buttons, its two image views and its two relative
 * layouts for the StickerView that uses them.
 */
package databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * View binding of sticker_image: the handles, the image views and the bordered layout of a
 * StickerView.
 */
public final class StickerBinding {
    public final ImageButton deleteButton;
    public final ImageButton rotateButton;
    public final ImageButton scaleButton;
    public final ImageView image;
    public final RelativeLayout textLayout;
    public final RelativeLayout rootLayout;
    public final ImageView profileImage;

    /**
     * The three handles share the ImageButton type and the two images share ImageView, so swapping
     * arguments compiles but binds the wrong view.
     */
    public StickerBinding(ImageButton deleteButton, ImageButton rotateButton, ImageButton scaleButton,
            ImageView image, RelativeLayout textLayout, RelativeLayout rootLayout, ImageView profileImage) {
        this.deleteButton = deleteButton;
        this.rotateButton = rotateButton;
        this.scaleButton = scaleButton;
        this.image = image;
        this.textLayout = textLayout;
        this.rootLayout = rootLayout;
        this.profileImage = profileImage;
    }
}
