/*
 * Rotates a text item from its rotate handle and does nothing while the owner is locked. On press
 * it snapshots the rotation, the center (margins plus half the size) and the finger's vector from
 * that center in parent coordinates. Each move sets the rotation to the start rotation plus the
 * angle swept from that vector, wrapped with % 360.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** <b>Rotates the text view</b> using the rotate handle interaction and angle calculation from center. */
public final class TextRotateListener implements View.OnTouchListener {

    public final TextStickerView owner;

    public TextRotateListener(TextStickerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final TextStickerView s = owner;
        if (!s.locked) {
            final View sticker = s.self;
            s.params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
            s.parentLayout = (FrameLayout) s.getParent();
            int[] location = new int[2];
            s.parentLayout.getLocationOnScreen(location);
            int x = ((int) motionEvent.getRawX()) - location[0];
            int y = ((int) motionEvent.getRawY()) - location[1];

            final int actionEvent = motionEvent.getAction();
            if (actionEvent == MotionEvent.ACTION_DOWN) {
                sticker.invalidate();
                s.startRotation = sticker.getRotation();
                s.centerX = s.params.leftMargin + (s.getWidth() / 2);
                s.centerY = s.params.topMargin + (s.getHeight() / 2);

                s.touchDownX = x - s.centerX;
                s.touchDownY = s.centerY - y;
            } else {
                // Compute touch angle relative to the item center to set rotation.
                if (actionEvent == MotionEvent.ACTION_MOVE) {
                    // Example: a start vector at 90° (finger above the center) and a current one
                    // at 0° (finger to the right) give 90, so the rotation rises by 90 and the
                    // item turns clockwise with the finger. Negative results have 360 added first.
                    int touchAngle =
                            (int)
                                    (Math.toDegrees(Math.atan2(s.touchDownY, s.touchDownX))
                                            - Math.toDegrees(
                                                    Math.atan2(
                                                            s.centerY - y,
                                                            x - s.centerX)));

                    if (touchAngle < 0) {
                        touchAngle += 360;
                    }
                    sticker.setRotation((touchAngle + s.startRotation) % 360.0f);
                }
            }
        }
        // Returns false while unlocked, so the handle's own touch handling still runs, and true
        // while locked, so the touch is consumed.
        return s.locked;
    }
}
