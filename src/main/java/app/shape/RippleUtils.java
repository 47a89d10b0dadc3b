/*
 * Helpers for ripple visuals: a check that a color list yields a usable ripple color, a test for
 * enabled-plus-active view states used by DrawableWrapper, and a factory for an inset oval
 * RippleDrawable colored from the theme.
 */
package app.shape;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.yalantis.ucrop.R;

import androidx.appcompat.content.res.AppCompatResources;
import com.google.android.material.resources.MaterialAttributes;

public final class RippleUtils {

	public static final boolean IS_LOLLIPOP_OR_LATER;
	public static final String TAG = RippleUtils.class.getSimpleName();
	public static final int[] ENABLED_PRESSED_STATE = new int[]{android.R.attr.state_enabled,
			android.R.attr.state_pressed};

	static {
		IS_LOLLIPOP_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	/**
	 * A null list becomes transparent, and any other list is returned unchanged. A warning is
	 * logged only on API levels from LOLLIPOP_MR1 through O_MR1, when the default color is fully
	 * transparent but the enabled-pressed color is not.
	 */
	public static ColorStateList sanitizeRippleColor(ColorStateList colorStateList) {
		if (colorStateList != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 || Color.alpha(colorStateList.getDefaultColor()) != 0 || Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) == 0) {
				return colorStateList;
			}
			Log.w(TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
			return colorStateList;
		}
		return ColorStateList.valueOf(Color.TRANSPARENT);
	}

	/**
	 * True only when state_enabled appears together with focused, pressed or hovered: {enabled,
	 * hovered} gives true, and {pressed} alone gives false.
	 */
	public static boolean hasEnabledAndActiveState(int[] stateSet) {
		boolean result = false;
		boolean enabled = false;
		boolean active = false;
		for (int i : stateSet) {
			if (i == android.R.attr.state_enabled) {
				enabled = true;
			} else if (i == android.R.attr.state_focused || i == android.R.attr.state_pressed || i == android.R.attr.state_hovered) {
				active = true;
			}
		}
		if (enabled && active) {
			result = true;
		}
		return result;
	}

	public static final class RippleFactory {
		/**
		 * The ripple's content is a white oval inset by padding on every side, with no mask. Its
		 * color comes from the theme's colorControlHighlight: a resource id is read through
		 * AppCompatResources, a zero id uses the raw data as a single color, and an unresolved
		 * attribute falls back to transparent.
		 */
		private static Drawable createRippleDrawable(Context context, int padding) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setColor(Color.WHITE);
			drawable.setShape(GradientDrawable.OVAL);
			InsetDrawable inset = new InsetDrawable(drawable, padding, padding, padding, padding);
			ColorStateList colorStateList = ColorStateList.valueOf(Color.TRANSPARENT);
			TypedValue rippleThemeColor = MaterialAttributes.resolve(context, R.attr.colorControlHighlight);
			ColorStateList rippleColor = null;
			if (rippleThemeColor != null) {
				if (rippleThemeColor.resourceId != 0) {
					rippleColor = AppCompatResources.getColorStateList(context, rippleThemeColor.resourceId);
				} else {
					rippleColor = ColorStateList.valueOf(rippleThemeColor.data);
				}
			}
			ColorStateList colorStateList2 = rippleColor;
			if (colorStateList2 == null) {
				colorStateList2 = colorStateList;
			}
			return new RippleDrawable(colorStateList2, null, inset);
		}

		public static Drawable create(Context context, int padding) {
			return createRippleDrawable(context, padding);
		}
	}
}
