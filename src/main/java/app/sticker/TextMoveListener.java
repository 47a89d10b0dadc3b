/*
 * Drags a text item and does nothing while the owner is locked. On press it stores the finger's
 * offset from the item's left and top margins, and each move sets those margins so the offset is
 * kept, bounding each axis so at least a third of the item stays inside the parent. Unlike the
 * sticker drag, it records no last position.
 */
package app.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** <b>Moves (drags) the text item</b> inside its parent by following touch movements. */
public final class TextMoveListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;
    public final TextStickerView owner;

    public TextMoveListener(final TextStickerView owner) {
        this.owner = owner;
        gestureDetector = new GestureDetector(owner.context, new TextGestureIgnoreListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final TextStickerView s = owner;
        if (!s.locked) {
            final int action = motionEvent.getAction();
            final View sticker = s.self;

            if (action == MotionEvent.ACTION_DOWN) {
                sticker.invalidate();
                gestureDetector.onTouchEvent(motionEvent);
                sticker.performClick();
                // Store initial offset between raw touch coords and view's top-left margins.
                s.touchDownX =
                        (int) (motionEvent.getRawX() - s.params.leftMargin);
                s.touchDownY =
                        (int) (motionEvent.getRawY() - s.params.topMargin);
            } else {
                if (action == MotionEvent.ACTION_MOVE) {
                    // While moving, adjust margins while keeping the item reasonably inside parent.
                    final int X = (int) motionEvent.getRawX();
                    final int Y = (int) motionEvent.getRawY();

                    s.parentLayout = (FrameLayout) s.getParent();

                    // Example: a 300-wide item in a 1080-wide parent accepts a left margin only
                    // between -200 and 980, exclusive; outside that range the old margin stays.
                    if (X - s.touchDownX > -(int) (sticker.getWidth() * 2 / 3)
                            && X - s.touchDownX
                                    < s.parentLayout.getWidth() - sticker.getWidth() / 3)
                        s.params.leftMargin = X - s.touchDownX;

                    if (Y - s.touchDownY > -(int) (sticker.getHeight() * 2 / 3)
                            && Y - s.touchDownY
                                    < s.parentLayout.getHeight() - sticker.getHeight() / 3)
                        s.params.topMargin = Y - s.touchDownY;

                    // Negative right and bottom margins widen the space FrameLayout offers when
                    // measuring, so the item is not shrunk near the far edges.
                    s.params.rightMargin = -1000;
                    s.params.bottomMargin = -1000;

                    s.layParam = s.params;
                    sticker.setLayoutParams(s.params);
                }
            }
        }
        // Returns true even when locked, so the touch is consumed here and the view's own touch
        // handling is skipped.
        return true;
    }
}
