/*
 * Gesture listener whose only override answers double taps with false; every other gesture keeps
 * the SimpleOnGestureListener defaults.
 */
package app.sticker;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class GestureIgnoreListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }
}
