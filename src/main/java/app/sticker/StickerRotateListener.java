/*
 * Rotates the sticker from its rotate button. On press it snapshots the current rotation, the
 * sticker's center in parent coordinates (margins plus half the size) and the finger's vector from
 * that center. On each move it rotates the sticker by the angle between that first vector and the
 * current one, and stores the result in angle.
 */
package app.sticker;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** <b>Rotates the sticker</b> by dragging the rotate handle; uses center-based angle calculation. */
public final class StickerRotateListener implements View.OnTouchListener {

    public final StickerView owner;

    public StickerRotateListener(StickerView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final StickerView s = owner;
        final View sticker = s.self;
        s.params = (FrameLayout.LayoutParams) sticker.getLayoutParams();
        s.parentLayout = (FrameLayout) s.getParent();
        int[] parentLoc = new int[2];
        s.parentLayout.getLocationOnScreen(parentLoc);
        // Convert raw (screen) movement coordinates to parent-local coordinates.
        int touchX = ((int) motionEvent.getRawX()) - parentLoc[0];
        int touchY = ((int) motionEvent.getRawY()) - parentLoc[1];

        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            sticker.invalidate();
            // Snapshot start rotation, center coordinates, and initial vector from center.
            s.startRotation = sticker.getRotation();
            s.centerX = s.params.leftMargin + (s.getWidth() / 2);
            s.centerY = s.params.topMargin + (s.getHeight() / 2);

            s.touchDownX = touchX - s.centerX;
            // The y component is center minus touch, so atan2 measures angles counterclockwise, as
            // on a math plot, rather than with y pointing down.
            s.touchDownY = s.centerY - touchY;
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                // Compute the angle between the initial vector and current vector from center.
                int touchAngle =
                        (int)
                                (Math.toDegrees(Math.atan2(s.touchDownY, s.touchDownX))
                                        - Math.toDegrees(
                                                Math.atan2(
                                                        s.centerY - touchY,
                                                        touchX - s.centerX)));

                // Example: a start vector of (100, 0) is 0°, and moving the finger straight above
                // the center gives 90°. touchAngle is then -90, wrapped here to 270, so from
                // rotation 0 the sticker turns counterclockwise on screen, following the finger.
                // The int cast drops fractional degrees.
                if (touchAngle < 0) {
                    touchAngle += 360;
                }
                s.angle =
                        (s.startRotation + touchAngle) % 360.0f;
                sticker.setRotation(s.angle);
            }
        }
        return false;
    }
}
