/*
 * Resizes the sticker from its scale button. On press it records the raw touch point and the
 * sticker's size and margins. On each move it projects the drag onto the sticker's rotated axes,
 * grows width and height by twice those components and moves the margins back by one, so the
 * sticker grows about a fixed center. Each move also stores the last values, fires a long click
 * and reloads the logo into the profile image.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;

/** <b>Scales/resizes</b> the sticker by dragging its scale handle; updates width/height and margins. */
public final class StickerScaleListener implements View.OnTouchListener {

    public final StickerView owner;

    public StickerScaleListener(StickerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final StickerView s = owner;
        final int x = (int) motionEvent.getRawX();
        final int y = (int) motionEvent.getRawY();
        final View sticker = s.self;
        s.params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
        int action = motionEvent.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            sticker.invalidate();
            // Record starting touch point and size/offset of the sticker.
            s.touchDownX= x;
            s.touchDownY =y;
            s.startWidth= sticker.getWidth();
            s.startHeight= sticker.getHeight();
            int[] location = new int[2];
            sticker.getLocationOnScreen(location);
            s.startLeft = s.params.leftMargin;
            s.startTop = s.params.topMargin;
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                // Project the drag onto the sticker's rotated axes to get the size change.
                float angle =
                        (float) Math.toDegrees(Math.atan2(y - s.touchDownY, x - s.touchDownX));
                if (angle < 0.0f) {
                    angle += 360.0f;
                }
                int deltaX = x - s.touchDownX;
                int deltaY = y - s.touchDownY;
                double distance =
                        Math.sqrt(((deltaX * deltaX) + (deltaY * deltaY)));
                // Subtracting the view rotation from the drag direction gives the drag in the
                // sticker's own frame. Example: at rotation 0, a drag of (30, 10) gives a distance
                // of about 31.6, offsetX about 30 and offsetY about 10, so a 200×200 sticker at
                // margins 300/300 becomes about 260×220 at 270/290. The int casts truncate, so the
                // result can be a pixel smaller.
                int offsetX =
                        (int)
                                (Math.cos(Math.toRadians((angle - sticker.getRotation())))
                                        * distance);
                int offsetY =
                        (int)
                                (Math.sin(Math.toRadians((angle - sticker.getRotation())))
                                        * distance);
                int newWidth = offsetX * 2 + s.startWidth;
                int newHeight = offsetY * 2 + s.startHeight;

                // Each axis is limited separately: a new size of 70 or less leaves that axis's
                // size and margin unchanged, while the other axis can still change.
                if (newWidth > 70) {
                    s.lastWidth =
                            s.params.width = newWidth;
                    s.lastLeft =
                            s.params.leftMargin = s.startLeft - offsetX;
                }

                if (newHeight > 70) {
                    s.lastHeight =
                            s.params.height = newHeight;
                    s.lastTop =
                            s.params.topMargin = s.startTop - offsetY;
                }

                System.out.println(
                        "dataScale-" + s.params.width + "," + s.params.height);

                s.layParam = s.params;
                sticker.setLayoutParams(s.layParam);

                sticker.performLongClick();

                Glide.with(s.context).load(s.logo).into(s.binding.profileImage);
            }
        }
        return false;
    }
}
