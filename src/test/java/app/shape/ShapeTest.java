package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.R.attr;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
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

import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShapeTest {

    /** Records what the wrapper passes on. */
    static final class RecordingShape extends MaterialShapeDrawable {
        int draws;
        int alpha = -1;
        ColorFilter filter;
        PorterDuff.Mode tintMode;

        @Override public void draw(Canvas canvas) { draws++; }
        @Override public void setAlpha(int a) { alpha = a; super.setAlpha(a); }
        @Override public void setColorFilter(ColorFilter f) { filter = f; super.setColorFilter(f); }
        @Override public void setTintMode(PorterDuff.Mode m) { tintMode = m; super.setTintMode(m); }
    }

    @Test
    public void wrapperDrawsShapeOnlyWhenEnabledAndActive() {
        RecordingShape shape = new RecordingShape();
        DrawableWrapper wrapper = new DrawableWrapper(new DrawableWrapper.DrawableState(shape));
        Canvas canvas = new Canvas();
        wrapper.draw(canvas);
        assertEquals(0, shape.draws);
        for (int active : new int[]{attr.state_pressed, attr.state_focused, attr.state_hovered}) {
            assertTrue(wrapper.setState(new int[]{attr.state_enabled, active}));
            wrapper.draw(canvas);
            assertTrue(wrapper.setState(new int[]{active}));   // not enabled
            wrapper.draw(canvas);
        }
        assertEquals(3, shape.draws);
        wrapper.setState(new int[]{attr.state_enabled});
        wrapper.draw(canvas);
        assertEquals(3, shape.draws);
        assertFalse(RippleUtils.hasEnabledAndActiveState(new int[]{attr.state_enabled, attr.state_checked}));
    }

    @Test
    public void wrapperPassesTintAlphaFilterAndBoundsOn() {
        RecordingShape shape = new RecordingShape();
        DrawableWrapper wrapper = new DrawableWrapper(new DrawableWrapper.DrawableState(shape));
        wrapper.setTint(Color.RED);
        assertEquals(Color.RED, shape.getTintList().getDefaultColor());
        ColorStateList blue = ColorStateList.valueOf(Color.BLUE);
        wrapper.setTintList(blue);
        assertSame(blue, shape.getTintList());
        wrapper.setTintMode(PorterDuff.Mode.MULTIPLY);
        assertEquals(PorterDuff.Mode.MULTIPLY, shape.tintMode);
        wrapper.setAlpha(77);
        assertEquals(77, shape.alpha);
        ColorFilter filter = new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
        wrapper.setColorFilter(filter);
        assertSame(filter, shape.filter);
        wrapper.setBounds(1, 2, 30, 40);
        assertEquals(new Rect(1, 2, 30, 40), shape.getBounds());
        assertSame(shape.getShapeAppearanceModel(), wrapper.getShapeAppearanceModel());
    }

    @Test
    public void rippleColourIsSanitizedAndRippleBuiltFromTheme() throws Exception {
        assertEquals(Color.TRANSPARENT, RippleUtils.sanitizeRippleColor(null).getDefaultColor());
        ColorStateList given = ColorStateList.valueOf(Color.RED);
        assertSame(given, RippleUtils.sanitizeRippleColor(given));

        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        RippleDrawable ripple = (RippleDrawable) RippleUtils.RippleFactory.create(context, 7);
        assertEquals(1, ripple.getNumberOfLayers());
        InsetDrawable inset = (InsetDrawable) ripple.getDrawable(0);
        Rect padding = new Rect();
        inset.getPadding(padding);
        assertEquals(new Rect(7, 7, 7, 7), padding);
        GradientDrawable circle = (GradientDrawable) inset.getDrawable();
        assertEquals(GradientDrawable.OVAL, circle.getShape());
        assertEquals(Color.WHITE, circle.getColor().getDefaultColor());

        TypedArray a = context.obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorControlHighlight});
        int expected = a.getColorStateList(0).getDefaultColor();
        a.recycle();
        assertNotEquals(Color.TRANSPARENT, expected);
        Field state = RippleDrawable.class.getDeclaredField("mState");
        state.setAccessible(true);
        Object rippleState = state.get(ripple);
        Field color = rippleState.getClass().getDeclaredField("mColor");
        color.setAccessible(true);
        assertEquals(expected, ((ColorStateList) color.get(rippleState)).getDefaultColor());
    }
}
