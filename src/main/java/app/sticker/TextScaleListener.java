/*
 * Resizes a text item from its scale handle and does nothing while the owner is locked. On press
 * it records the raw touch point and the item's size and margins. Each move projects the drag onto
 * the item's rotated axes and resizes the item about its fixed center. Unlike the sticker resize,
 * it stores no last values; it fires a long click after applying the params.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** <b>Scales the text view</b> by dragging its scale handle; updates width/height and adjusts margins accordingly. */
public final class TextScaleListener implements View.OnTouchListener {

    public final TextStickerView owner;

    public TextScaleListener(TextStickerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final TextStickerView s = owner;
        if (!s.locked) {
            final int x = (int) motionEvent.getRawX();
            final int y = (int) motionEvent.getRawY();
            final View sticker = s.self;
            s.params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
            final int actionEvent = motionEvent.getAction();
            if (actionEvent == MotionEvent.ACTION_DOWN) {
                sticker.invalidate();
                // Store start position and dimensions for relative resize calculations.
                s.touchDownX= x;
                s.touchDownY =y;
                s.startWidth= sticker.getWidth();
                s.startHeight= sticker.getHeight();
                int[] location = new int[2];
                sticker.getLocationOnScreen(location);
                s.startLeft = s.params.leftMargin;
                s.startTop = s.params.topMargin;
            } else {
                if (actionEvent == MotionEvent.ACTION_MOVE) {

                    // Compute vector from initial touch to current position and resize accordingly.

                    float angle =
                            (float) Math.toDegrees(Math.atan2(y - s.touchDownY, x - s.touchDownX));
                    if (angle < 0.0f) {
                        angle += 360.0f;
                    }
                    int deltaX = x - s.touchDownX;
                    int deltaY = y - s.touchDownY;
                    double distance =
                            Math.sqrt(((deltaX * deltaX) + (deltaY * deltaY)));
                    // The drag direction minus the view rotation gives the drag in the item's own
                    // frame. Example: at rotation 90, a drag straight down of (0, 40) has angle
                    // 90, so offsetX is 40 and offsetY about 0. Width grows by 80 and the left
                    // margin moves 40 left, while height stays at its start value.
                    int offsetX =
                            (int)
                                    (Math.cos(Math.toRadians((angle - sticker.getRotation())))
                                            * distance);
                    int offsetY =
                            (int)
                                    (Math.sin(
                                                    Math.toRadians(
                                                            (angle - sticker.getRotation())))
                                            * distance);
                    int newWidth = offsetX * 2 + s.startWidth;
                    int newHeight = offsetY * 2 + s.startHeight;

                    // Each axis needs a new size above 70; otherwise that axis's size and margin
                    // keep their previous values. E.g. shrinking a 100-wide item with offsetX -20
                    // gives 60, which is ignored.
                    if (newWidth > 70) {
                        s.params.width = newWidth;
                        s.params.leftMargin = s.startLeft - offsetX;
                    }

                    if (newHeight > 70) {
                        s.params.height = newHeight;
                        s.params.topMargin = s.startTop - offsetY;
                    }

                    s.layParam = s.params;
                    sticker.setLayoutParams(s.layParam);
                    sticker.performLongClick();
                }
            }
        }
        // Same return rule as the rotate handler: false while unlocked, true while locked.
        return s.locked;
    }
}
