/*
 * Tests DrawableWrapper around a MaterialShapeDrawable, and the RippleUtils helpers, under
 * Robolectric. A recording subclass captures what the wrapper forwards. That lets the tests check
 * that drawing happens only when the state holds both enabled and an active state, and that tint,
 * tint mode, alpha, colour filter and bounds reach the inner shape. The last test checks that a
 * null ripple colour becomes transparent, then builds a ripple from an AppCompat light theme and
 * reads its colour from the drawable's private state by reflection.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.ContextThemeWrapper;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {

    /** Records what the wrapper passes on. */
    static final class RecordingShape extends MaterialShapeDrawable {
        /**
         * Holds, in call order, "draw" for each draw and the argument of each alpha, colour filter
         * and tint-mode call; these overrides don't call super, so none of them reach the real
         * drawable.
         */
        final List<Object> passed = new ArrayList<>();

        @Override public void draw(Canvas canvas) { passed.add("draw"); }
        @Override public void setAlpha(int alpha) { passed.add(alpha); }
        @Override public void setColorFilter(ColorFilter filter) { passed.add(filter); }
        /**
         * setTint, setTintList and setBounds are not overridden, so those reach the real shape and
         * are read back through its getters in the second test.
         */
        @Override public void setTintMode(PorterDuff.Mode mode) { passed.add(mode); }
    }

    @Test
    public void wrapperDrawsShapeOnlyWhenEnabledAndActive() {
        RecordingShape shape = new RecordingShape();
        DrawableWrapper wrapper = new DrawableWrapper(new DrawableWrapper.DrawableState(shape));
        Canvas canvas = new Canvas();
        // With no state set yet, the wrapper draws nothing.
        wrapper.draw(canvas);
        assertTrue(shape.passed.isEmpty());
        // Drawable.setState reports through its return value whether the change affects
        // appearance; enabled plus pressed makes the next draw go through.
        assertTrue(wrapper.setState(new int[]{attr.state_enabled, attr.state_pressed}));
        wrapper.draw(canvas);
        assertEquals(List.of("draw"), shape.passed);
        // Pressed without enabled still reports a change, but the draw that follows is skipped.
        assertTrue(wrapper.setState(new int[]{attr.state_pressed}));   // not enabled
        wrapper.draw(canvas);
        wrapper.setState(new int[]{attr.state_enabled});
        wrapper.draw(canvas);
        // Enabled alone is not active either, so the list still holds only the one draw made in
        // the enabled-and-pressed state.
        assertEquals(List.of("draw"), shape.passed);
        // Checked does not count as an active state, even next to enabled.
        assertFalse(RippleUtils.hasEnabledAndActiveState(new int[]{attr.state_enabled, attr.state_checked}));
    }

    @Test
    public void wrapperPassesTintAlphaFilterAndBoundsOn() {
        RecordingShape shape = new RecordingShape();
        DrawableWrapper wrapper = new DrawableWrapper(new DrawableWrapper.DrawableState(shape));
        wrapper.setTint(Color.RED);
        // setTint arrives as a single-colour tint list, hence its default colour is compared.
        assertEquals(Color.RED, shape.getTintList().getDefaultColor());
        ColorStateList blue = ColorStateList.valueOf(Color.BLUE);
        wrapper.setTintList(blue);
        // The very same list instance is forwarded, not a copy.
        assertSame(blue, shape.getTintList());
        ColorFilter filter = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        wrapper.setTintMode(PorterDuff.Mode.MULTIPLY);
        wrapper.setAlpha(77);
        wrapper.setColorFilter(filter);
        // The list holds the arguments in the order the wrapper forwarded them: tint mode, then
        // alpha, then filter.
        assertEquals(List.of(PorterDuff.Mode.MULTIPLY, 77, filter), shape.passed);
        wrapper.setBounds(1, 2, 30, 40);
        assertEquals(new Rect(1, 2, 30, 40), shape.getBounds());
        // The wrapper reports the inner shape's own appearance model instance.
        assertSame(shape.getShapeAppearanceModel(), wrapper.getShapeAppearanceModel());
    }

    @Test
    public void rippleColourIsSanitizedAndRippleBuiltFromTheme() {
        // A null colour is replaced with a transparent list, while a non-null one comes back as
        // the same instance.
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeRippleColor(null).getDefaultColor());
        ColorStateList given = ColorStateList.valueOf(Color.RED);
        assertSame(given, RippleUtils.sanitizeRippleColor(given));

        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        // The second argument, 7, comes back as the inset drawable's padding on all four sides.
        RippleDrawable ripple = (RippleDrawable) RippleUtils.RippleFactory.create(context, 7);
        assertEquals(1, ripple.getNumberOfLayers());
        InsetDrawable inset = (InsetDrawable) ripple.getDrawable(0);
        Rect padding = new Rect();
        inset.getPadding(padding);
        assertEquals(new Rect(7, 7, 7, 7), padding);
        // The single layer is an inset white oval.
        GradientDrawable circle = (GradientDrawable) inset.getDrawable();
        assertEquals(GradientDrawable.OVAL, circle.getShape());
        assertEquals(Color.WHITE, circle.getColor().getDefaultColor());

        // Resolves colorControlHighlight from the same theme with 0 as fallback; the next check
        // ensures the theme really supplies a colour, so the match below can't pass on two
        // transparent defaults.
        int expected = MaterialColors.getColor(context, androidx.appcompat.R.attr.colorControlHighlight, 0);
        assertNotEquals(Color.TRANSPARENT, expected);
        // The ripple's colour list sits in the mColor field of its mState object and is read by
        // reflection.
        ColorStateList color = ReflectionHelpers.getField(ReflectionHelpers.getField(ripple, "mState"), "mColor");
        assertEquals(expected, color.getDefaultColor());
    }
}
