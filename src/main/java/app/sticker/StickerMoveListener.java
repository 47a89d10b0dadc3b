/*
 * Drags the sticker it is attached to. On press it stores the finger's offset from the sticker's
 * left and top margins, and on each move it sets those margins so that offset is kept, copying
 * them into lastLeft and lastTop. touchDownX and touchDownY are shared with the rotate and scale
 * listeners, which give them other meanings, so a move is only correct after this listener's own
 * ACTION_DOWN.
 */
package app.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/** <b>Moves (drags) the sticker</b> inside its parent by following touch movements. */
public final class StickerMoveListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;
    public final StickerView owner;

    public StickerMoveListener(final StickerView owner) {
        this.owner = owner;
        gestureDetector = new GestureDetector(owner.context, new GestureIgnoreListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        final StickerView s = owner;
        final int action = motionEvent.getAction();
        final View sticker = s.self;

        // Subtracting the margins makes the stored offset independent of where the parent sits;
        // e.g. rawX 500 with leftMargin 300 stores 200.
        if (action == MotionEvent.ACTION_DOWN) {
            sticker.invalidate();
            gestureDetector.onTouchEvent(motionEvent);
            sticker.performClick();
            // Record initial offset (difference between finger and view's left/top).
            s.touchDownX =
                    (int) (motionEvent.getRawX() - s.params.leftMargin);
            s.touchDownY =
                    (int) (motionEvent.getRawY() - s.params.topMargin);
        } else {
            if (action == MotionEvent.ACTION_MOVE) {
                // While dragging, keep at least a third of the sticker inside the parent.
                final int X = (int) motionEvent.getRawX();
                final int Y = (int) motionEvent.getRawY();

                s.parentLayout = (FrameLayout) s.getParent();

                // Each axis is bounded separately. With a 200-wide sticker in a 1080-wide parent,
                // a left value is accepted only between -133 and 1014, exclusive, so at least a
                // third of the sticker stays inside; a rejected value keeps the old margin.
                if (X - s.touchDownX > -(int) (sticker.getWidth() * 2 / 3)
                        && X - s.touchDownX < s.parentLayout.getWidth() - sticker.getWidth() / 3)
                    s.lastLeft =
                            s.params.leftMargin = X - s.touchDownX;

                if (Y - s.touchDownY > -(int) (sticker.getHeight() * 2 / 3)
                        && Y - s.touchDownY < s.parentLayout.getHeight() - sticker.getHeight() / 3)
                    s.lastTop =
                            s.params.topMargin = Y - s.touchDownY;

                // Negative right and bottom margins enlarge the space FrameLayout offers the child
                // when measuring, so the sticker is not shrunk near the far edges.
                s.params.rightMargin = -1000;
                s.params.bottomMargin = -1000;

                System.out.println(
                        "dataMove-"
                                + s.params.leftMargin
                                + ","
                                + s.params.topMargin
                                + ","
                                + s.params.rightMargin
                                + ","
                                + s.params.bottomMargin);

                s.layParam = s.params;
                sticker.setLayoutParams(s.layParam);
            }
        }
        // Returning true consumes the press, so this view keeps receiving the move events that
        // follow it.
        return true;
    }
}
